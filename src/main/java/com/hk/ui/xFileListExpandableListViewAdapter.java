/*
 * Backs an expandable list in which each group is a snapshot folder and each child is a grid of
 * that folder's files. folderList and gridAdapterList run in parallel: group i's title comes from
 * folderList[i] and its children from gridAdapterList[i], so both need the same length and order.
 * Tapping any cell sorts that grid's files by modification time and opens PlayBackActivity with
 * them all.
 */
package com.hk.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.hk.bean.FileInfo;
import com.hk.bean.VideoPlayBackInfo;
import com.hk.util.FileUtil;
import com.meltadex.cam.PlayBackActivity;
import com.meltadex.cam.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A group per snapshot folder (name and entry count) holding that folder's files in a grid; a
 * tapped file opens playback of the folder's images, oldest first.
 */
public class xFileListExpandableListViewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<FileInfo> folderList;
	/**
	 * One list of grid adapters per folder, indexed like folderList; each adapter becomes one
	 * child row.
	 */
	private List<List<xFileListGridViewAdapterNew>> gridAdapterList;

	public xFileListExpandableListViewAdapter(Context context, List<FileInfo> folderList, List<List<xFileListGridViewAdapterNew>> gridAdapterList) {
		this.context = context;
		this.folderList = folderList;
		this.gridAdapterList = gridAdapterList;
	}

	@Override
	public int getGroupCount() {
		return folderList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return gridAdapterList.get(groupPosition).size();
	}

	@Override
	public FileInfo getGroup(int groupPosition) {
		return folderList.get(groupPosition);
	}

	@Override
	public xFileListGridViewAdapterNew getChild(int groupPosition, int childPosition) {
		return gridAdapterList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_group, parent, false);
		}
		// The group layout's root must be a TextView; the title reads like "Name (12)", with the
		// folder's entry count.
		FileInfo folder = getGroup(groupPosition);
		((TextView) convertView).setText(folder.getFileName() + " (" + folder.getFileSize() + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is not reused; each call builds a fresh grid bound to that child's adapter.
		GridView grid = new FullGridView(context);
		grid.setNumColumns(3);
		final xFileListGridViewAdapterNew gridAdapter = getChild(groupPosition, childPosition);
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is not used: playback gets every file in this grid.
				File[] files = new File[gridAdapter.getCount()];
				for (int i = 0; i < files.length; i++) {
					files[i] = new File(gridAdapter.getItem(i).getFilePath());
				}
				ArrayList<VideoPlayBackInfo> playBackList = new ArrayList<VideoPlayBackInfo>();
				// sortFileTime sorts in place, oldest first; files a, b and c modified at 30, 10
				// and 20 come out as b, c, a.
				for (File file : FileUtil.sortFileTime(files)) {
					VideoPlayBackInfo info = new VideoPlayBackInfo();
					info.setImageName(file.getName());
					info.setImagePath(file.getPath());
					playBackList.add(info);
				}
				// ArrayList and VideoPlayBackInfo are both Serializable, so the whole list goes as
				// one extra under "fileList".
				context.startActivity(new Intent(context, PlayBackActivity.class).putExtra("fileList", playBackList));
			}
		});
		return grid;
	}

	/** A grid as tall as all its rows, since it sits inside a scrolling list. */
	static class FullGridView extends GridView {

		FullGridView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// An AT_MOST height of Integer.MAX_VALUE >> 2 still fits in the spec's size bits and
			// exceeds any real height, so the grid measures every row instead of scrolling.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}
}
