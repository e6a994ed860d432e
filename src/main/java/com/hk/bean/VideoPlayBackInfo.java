/*
 * Holds the name and path of one snapshot image; a list of these travels in an intent extra to
 * playback, so the class must stay Serializable.
 */
package com.hk.bean;

import java.io.Serializable;

/**
 * A snapshot image to play back.
 */
public class VideoPlayBackInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageName;
	/**
	 * The full path, set from File.getPath when the gallery builds the playback list.
	 */
	private String imagePath;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
