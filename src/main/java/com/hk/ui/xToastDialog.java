/*
 * Builds a dialog without a window title from the toast layout, fills the title and message from
 * string resources and makes both buttons dismiss it.
 */
package com.hk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meltadex.cam.R;

/**
 * A message dialog whose one button closes it; a title of 0 means none.
 */
public class xToastDialog {

	public static Dialog createDialog(Context context, int title, int message) {
		final Dialog dialog = new Dialog(context);
		// Must run before setContentView, or the dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_toast);
		TextView titleTv = dialog.findViewById(R.id.dialog_title);
		// 0 is never a valid resource id, so it marks a dialog with no title, and that view is
		// hidden.
		if (title == 0) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(title);
		}
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		dialog.findViewById(R.id.dialog_ok).setOnClickListener(close);
		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(close);
		return dialog;
	}
}
