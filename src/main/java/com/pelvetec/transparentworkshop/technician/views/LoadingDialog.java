/*
 * Wraps a Dialog in the LoadDialog style that shows a ProgressBar on a BackgroundLayout with 16 dp
 * padding. Touches outside the dialog do not close it. show and dismiss check isShowing first, so
 * repeated calls do nothing.
 */
package com.pelvetec.transparentworkshop.technician.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.pelvetec.transparentworkshop.R;

/**
 * Modal spinner on a rounded BackgroundLayout, shown while a request runs.
 */
public class LoadingDialog {
	private final Dialog dialog;

	private LoadingDialog(Context context) {
		dialog = new Dialog(context, R.style.LoadDialog);
		BackgroundLayout background = new BackgroundLayout(context);
		background.setBaseColor(context.getResources().getColor(R.color.kprogresshud_default_color));
		background.setCornerRadius(10);
		// The cast truncates, so 16 dp at density 1.5 gives 24 px.
		int padding = (int) Helper.dpToPixel(16, context);
		background.setPadding(padding, padding, padding, padding);
		background.addView(new ProgressBar(context));
		dialog.setContentView(background);
		dialog.setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
