package com.hk.util;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Where the snapshot folders are, and the file helpers that the gallery and playback use.
 */
public class FileUtil {

	public static String root = Environment.getExternalStorageDirectory().getPath() + "/WifiCam";

	/** Sorts by last-modified time, oldest first; null stays null. */
	public static File[] sortFileTime(File[] files) {
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File a, File b) {
					return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
				}
			});
		}
		return files;
	}

	/** "yyyyMMddHHmmss" to "yyyy-MM-dd HH:mm:ss". */
	public static String getFullTimeWithPath(String time) {
		return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
				+ time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
	}
}
