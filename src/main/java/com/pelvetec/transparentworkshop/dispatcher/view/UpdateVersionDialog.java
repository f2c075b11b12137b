/*
 * A no-title update prompt with a title, content text, and cancel and confirm buttons. After
 * construction the caller picks forceUpdateVersion or updateVersion, which set how the dialog may
 * be closed and attach the confirm listener, and then shows it; the cancel button unbinds the
 * views and dismisses.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvetec.transparentworkshop.R;

public class UpdateVersionDialog extends Dialog {
    private static int theme = android.R.style.Theme_Translucent_NoTitleBar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.update_content)
    TextView updateContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    private Unbinder unbinder;

    public UpdateVersionDialog(Context context) {
        super(context);
        init(context);
    }

    public UpdateVersionDialog(Context context, int themeResId) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.updata_version_dialog, null);
        unbinder = ButterKnife.bind(this, v);
        setContentView(v);
    }

    public void forceUpdateVersion(View.OnClickListener onClickListener) {
        setCanceledOnTouchOutside(false);
        tvCancel.setVisibility(View.GONE);
        // Neither an outside touch nor the back key closes a forced update.
        setCancelable(false);
        tvSure.setOnClickListener(onClickListener);

    }

    public void updateVersion(View.OnClickListener onClickListener) {
        // Passing true also makes the dialog cancelable again if forceUpdateVersion had turned
        // that off.
        setCanceledOnTouchOutside(true);
        tvCancel.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(onClickListener);
    }

    public void updateContent(String content) {
        updateContent.setText(content);
    }


    @OnClick(R.id.tv_cancel)
    public void onClick() {
        // After unbind the bound fields are null, so this instance cannot be configured again
        // through updateVersion, forceUpdateVersion or updateContent without a
        // NullPointerException.
        unbinder.unbind();
        dismiss();
    }
}
