/*
 * Confirmation dialog for logging out. Confirming stops push delivery, finishes the hosting
 * MainActivity and clears the stored job code. It then opens LoginActivity, turns off auto-login
 * in the "TransparentWorkshop" preferences, and dismisses. The other button only dismisses.
 */
package com.pelvetec.transparentworkshop.technician.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.pelvetec.transparentworkshop.LoginActivity;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;

public class LoginOutDialog extends Dialog {
	private Button bt_sure;
	private Button bt_nologin;
	private View view;
	Context context;
	private final PrefsUtil prefsUtil;
	/**
	 * The context must be a MainActivity, since the confirm handler casts it to one; touching
	 * outside does not close the dialog.
	 */
	public LoginOutDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		prefsUtil = new PrefsUtil("TransparentWorkshop", context);
		view = View.inflate(context, R.layout.dialog_loginout, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		findViews();
		addListener();
	}

	private void addListener() {
		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JPushInterface.stopPush(context.getApplicationContext());
				((MainActivity) context).finish();
				prefsUtil.saveString("jobCode", "");// 清除用户信息
				context.startActivity(new Intent(context, LoginActivity.class));
				// The auto-login flag is cleared after LoginActivity is started; both writes go to
				// the preferences file opened in the constructor.
				prefsUtil.saveBoolean("isAutoLogin", false);
				LoginOutDialog.this.dismiss();

			}

		});

		bt_nologin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginOutDialog.this.dismiss();

			}
		});
	}

	private void findViews() {
		bt_sure = (Button) view.findViewById(R.id.bt_sure);
		bt_nologin = (Button) view.findViewById(R.id.bt_nologin);

	}
}
