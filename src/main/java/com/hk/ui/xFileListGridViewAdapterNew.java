/*
 * Adapts snapshot FileInfo entries to grid cells, each showing a downsampled thumbnail and the
 * file name. Each getView decodes its image from disk on the calling thread, in two passes.
 */
package com.hk.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.bean.FileInfo;
import com.meltadex.cam.R;

import java.util.List;

/**
 * A cell per snapshot file: a small thumbnail and the file's name.
 */
public class xFileListGridViewAdapterNew extends BaseAdapter {

	private static final int THUMB_SIZE = 160;
	private Context context;
	private List<FileInfo> fileList;

	public xFileListGridViewAdapterNew(Context context, List<FileInfo> fileList) {
		this.context = context;
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public FileInfo getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file_grid, parent, false);
		}
		FileInfo fileInfo = fileList.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into outWidth and outHeight, allocating no
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileInfo.getFilePath(), options);
		// The sample size is the longer side divided by 160, at least 1: a 1280x720 image gives 8
		// and decodes to about 160x90, while a 200x100 image gives 1 and decodes at full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
		options.inJustDecodeBounds = false;
		((ImageView) convertView.findViewById(R.id.file_thumb_iv)).setImageBitmap(BitmapFactory.decodeFile(fileInfo.getFilePath(), options));
		((TextView) convertView.findViewById(R.id.file_name_tv)).setText(fileInfo.getFileName());
		return convertView;
	}
}
