package com.hk.bean;

/**
 * A snapshot file or folder; for a folder the size is its entry count.
 */
public class FileInfo {

	private String fileName;
	private String filePath;
	private int fileSize;

	public String getFileName() {
		return fileName;
	}

	public void setfileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
}
