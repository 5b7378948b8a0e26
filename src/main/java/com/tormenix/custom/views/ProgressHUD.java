/*
 * Shows a styled progress dialog in one call: show builds it with the ProgressHUD style, sets the
 * progress_hud layout and message, applies cancelability and the cancel listener, then shows it
 * and returns it so the caller can dismiss it.
 */
package com.tormenix.custom.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tormenix.R;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context, R.style.ProgressHUD);
	}

	public static ProgressHUD show(Context context, String message, boolean indeterminate, boolean cancelable) {
		return show(context, message, indeterminate, cancelable, null);
	}

	public static ProgressHUD show(Context context, String message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.setContentView(com.tormenix.R.layout.progress_hud);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		dialog.setCancelable(cancelable);
		// A null listener means cancelling only dismisses the dialog.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
