/*
 * PopupWindow form of the dialog_customer layout. It takes focus, closes on outside touches and
 * gets an empty BitmapDrawable background. With dismissable false, the exit section replaces the
 * message section. Cancel only closes the popup. Sure closes it, calls AppManager's
 * finishAllActivity, starts LoginActivity from the stored context and releases the bindings. A tap
 * on layout_dialog closes and unbinds only when dismissable is true.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvetec.transparentworkshop.LoginActivity;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.util.AppManager;

public class CustomerPopup extends PopupWindow {
    @BindView(R.id.message_ll)
    LinearLayout messageLl;
    @BindView(R.id.exit_ll)
    LinearLayout exitLl;
    @BindView(R.id.message_hint)
    TextView messageHint;
    @BindView(R.id.layout_dialog)
    LinearLayout layoutDialog;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    private Context context;
    private boolean dismissable;
    private Unbinder unbinder;

    public CustomerPopup(Context context, boolean dismissable) {
        super(context);
        this.context = context;
        this.dismissable = dismissable;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_customer, null);
        setContentView(contentView);
        // Binding must follow setContentView, and the fields are only usable after this line.
        unbinder = ButterKnife.bind(this, contentView);
        /*点击弹出窗体外部可关闭*/
        this.setOutsideTouchable(true);

        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        /*将背景设置为透明*/
        this.setBackgroundDrawable(new BitmapDrawable());
        if (!dismissable) {
            messageLl.setVisibility(View.GONE);
            exitLl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.layout_dialog)
    public void onClick() {
        if (dismissable) {
            dismiss();
            if (unbinder != null) {
                unbinder.unbind();
            }
        }

    }

    public void setHintMessage(String message) {
        messageHint.setText(message);
    }

    /**
     * Both buttons are routed to this method and told apart by view id.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Order is close the popup, finish activities through AppManager, start LoginActivity,
            // then unbind, so the bindings are released last.
            case R.id.tv_sure:
                dismiss();
                AppManager.getAppManager().finishAllActivity();
                context.startActivity(new Intent(context, LoginActivity.class));
                if (unbinder != null) {
                    unbinder.unbind();
                }
                break;
        }
    }
}
