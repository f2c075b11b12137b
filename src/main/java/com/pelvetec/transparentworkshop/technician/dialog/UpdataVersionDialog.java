/*
 * Dialog offering a new app version. Confirming opens the download address stored in preferences
 * through an ACTION_VIEW intent. In forced mode it also finishes the hosting activity.
 * setIsForceUpdate switches between a single-button forced layout and a yes/no layout.
 */
package com.pelvetec.transparentworkshop.technician.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;

public class UpdataVersionDialog extends Dialog {
	private Button bt_sure;
	private Button bt_nologin;
	private View view;
	Context context;
	private final PrefsUtil prefsUtil;
	private TextView tv_isUpdate;
	private View comdialog_line; 
	private boolean isForceUpdate;

	public UpdataVersionDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		prefsUtil = new PrefsUtil("TransparentWorkshop", context);
		view = View.inflate(context, R.layout.dialog_updata_version, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		// Back presses and outside touches both leave the dialog open, so in forced mode only the
		// confirm button closes it.
		setCancelable(false);
		findViews();
		addListener();
	}

	private void addListener() {
		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The URL is read from preferences at click time, so it must be stored before the
				// user confirms.
				intent.setData(Uri.parse(prefsUtil.getVersionUrl()));
				context.startActivity (intent); // 打开新版本的下载地址
				// In forced mode the context must be an Activity, since it is cast to one and
				// finished after the download page is opened.
				if (isForceUpdate) {
					((Activity)context).finish();
				}
				UpdataVersionDialog.this.dismiss();
			}
		});

		bt_nologin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdataVersionDialog.this.dismiss();

			}
		});
	}

	private void findViews() {
		bt_sure = (Button) view.findViewById(R.id.bt_sure);
		bt_nologin = (Button) view.findViewById(R.id.bt_nologin);
		comdialog_line=  view.findViewById(R.id.comdialog_line);
	}

	public boolean isForceUpdate() {
		return isForceUpdate;
	}

	/**
	 * Call after construction, since this touches views found in findViews; forced mode hides the
	 * dismiss button and the divider.
	 */
	public void setIsForceUpdate(boolean isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
		if (isForceUpdate) {
			bt_nologin.setVisibility(View.GONE);
			bt_sure.setText("确定");
			comdialog_line.setVisibility(View.GONE);
		} else {
			bt_nologin.setVisibility(View.VISIBLE);
			bt_sure.setText("是");
			comdialog_line.setVisibility(View.VISIBLE);
		}
	}
}
