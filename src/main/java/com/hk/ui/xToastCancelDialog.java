package com.hk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.meltadex.cam.R;

/**
 * A message dialog whose confirm button runs the given listener and whose cancel button closes it.
 */
public class xToastCancelDialog {

	public Dialog createDialog(Context context, int title, int message, View.OnClickListener confirmListener) {
		Dialog dialog = xToastDialog.createDialog(context, title, message);
		dialog.findViewById(R.id.dialog_ok).setOnClickListener(confirmListener);
		dialog.findViewById(R.id.dialog_cancel).setVisibility(View.VISIBLE);
		return dialog;
	}
}
