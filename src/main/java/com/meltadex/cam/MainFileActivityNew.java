/*
 * Shows the folders found under FileUtil.root as an expandable list. Each group is a folder, and
 * its child is a grid adapter over that folder's files. onCreate must call getLocalFolder, then
 * getGridView, then initView. The grid step reads the folderList built by the first step, and the
 * view step hands both lists to the expandable adapter. The file system is scanned on the UI
 * thread each time the activity is created.
 */
package com.meltadex.cam;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.hk.bean.FileInfo;
import com.hk.ui.xFileListExpandableListViewAdapter;
import com.hk.ui.xFileListGridViewAdapterNew;
import com.hk.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainFileActivityNew extends Activity {

	private List<FileInfo> folderList;
	private List<List<FileInfo>> fileList;
	/**
	 * Parallel to folderList by index. Each inner list holds exactly one grid adapter, covering
	 * that folder's files.
	 */
	private List<List<xFileListGridViewAdapterNew>> fileListGridViewAdList;
	private xFileListExpandableListViewAdapter adapter;
	private ExpandableListView fileLv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_new);
		getLocalFolder();
		getGridView();
		initView();
	}

	private void initView() {
		fileLv = findViewById(R.id.file_exlist);
		adapter = new xFileListExpandableListViewAdapter(this, folderList, fileListGridViewAdList);
		fileLv.setAdapter(adapter);
		// Expands every group so that all folders' grids are visible at once without tapping.
		for (int i = 0; i < adapter.getGroupCount() ; i++){
			fileLv.expandGroup(i);
		} 
	}

	// Collects non-empty folders (except "CT_" ones) and deletes empty ones.
	private void getLocalFolder() {
		try {
			File files[] = FileUtil.sortFileTime(new File(FileUtil.root).listFiles());
			folderList = new ArrayList<FileInfo>();
			FileInfo fileInfo;
			// If the sorted listing is null, folderList stays empty and getGridView builds no
			// groups.
			if (files == null) {
				return;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					if (files[i].listFiles().length > 0) {
						if (!files[i].getName().contains("CT_")) {
							fileInfo = new FileInfo();
							fileInfo.setfileName(files[i].getName());
							fileInfo.setFilePath(files[i].getPath());
							// Here the size field holds the folder's entry count, not bytes: a
							// folder holding 12 files gets 12.
							fileInfo.setFileSize(files[i].listFiles().length);
							folderList.add(fileInfo);
						}
					} else {
						// delete() removes a directory only when it is empty, which this branch
						// saw at listing time. Its boolean result is ignored.
						files[i].delete();
					}
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Re-reads each kept folder from disk, so the files shown reflect the state at this call, in
	 * whatever order listFiles returns them.
	 */
	private void getGridView() {
		fileListGridViewAdList = new ArrayList<List<xFileListGridViewAdapterNew>>();
		for (int i = 0; i < folderList.size(); i++) {
			File[] f = new File(folderList.get(i).getFilePath())
					.listFiles();

			List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
			List<xFileListGridViewAdapterNew> gridLvAd = new ArrayList<xFileListGridViewAdapterNew>();
			for (int j = 0; j < f.length; j++) {
				FileInfo fileInfo = new FileInfo();
				fileInfo.setfileName(f[j].getName());
				fileInfo.setFilePath(f[j].getPath());
				fileInfoList.add(fileInfo);
			}
			// One adapter per folder, wrapped in a single-element list to match the nested type
			// the expandable adapter takes.
			gridLvAd.add(new xFileListGridViewAdapterNew(this, fileInfoList));
			fileListGridViewAdList.add(gridLvAd);
		}
	}

	private void getLocalFile() {
		fileList = new ArrayList<List<FileInfo>>();

		ArrayList<FileInfo> fileInfioList;
		for (int i = 0; i < folderList.size(); i++) {
			fileInfioList = new ArrayList<FileInfo>();

			FileInfo fileInfo = new FileInfo();
			File[] f = new File(folderList.get(i).getFilePath())
					.listFiles();

			for (int j = 0; j < f.length; j++) {
				fileInfo.setfileName(f[j].getName());
				fileInfo.setFilePath(f[j].getPath());
				fileInfioList.add(fileInfo);
			}
			fileList.add(folderList);
		}
	}

}
