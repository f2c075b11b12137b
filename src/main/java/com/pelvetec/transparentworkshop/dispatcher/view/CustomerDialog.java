/*
 * Confirmation dialog built from the dialog_customer layout, with its views bound by ButterKnife
 * in init. When dismissable is false, the message section is hidden and the exit section shown.
 * When it is true, a tap on the layout_dialog view closes the dialog and releases the bindings.
 * Cancel only closes it. The sure button set through setSureListener runs the caller's listener
 * before closing and unbinding. setDialogTitle and setHintMessage use bound views, so they must be
 * called before any path that unbinds.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvetec.transparentworkshop.R;

public class CustomerDialog extends Dialog {
    @BindView(R.id.message_ll)
    LinearLayout messageLl;
    @BindView(R.id.exit_ll)
    LinearLayout exitLl;
    @BindView(R.id.exit_title)
    TextView exitTitle;
    @BindView(R.id.not_force_ll)
    LinearLayout notForceLl;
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

    public CustomerDialog(Context context, boolean dismissable) {
        super(context, R.style.Dialog);
        this.context = context;
        this.dismissable = dismissable;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_customer, null);
        this.setContentView(contentView);
        // Binding must follow setContentView, and the fields below are only usable after this
        // line.
        unbinder = ButterKnife.bind(this, contentView);
        this.setCanceledOnTouchOutside(true);   /*点击外边缘，即关闭*/
        if (!dismissable) {
            messageLl.setVisibility(View.GONE);
            exitLl.setVisibility(View.VISIBLE);
        }
        // Cancel closes without unbinding, so the bound views stay valid after this path.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @OnClick(R.id.layout_dialog)
    public void onClick() {
        // When not dismissable, taps on layout_dialog do nothing.
        if (dismissable) {
            dismiss();
            if (unbinder != null) {
                unbinder.unbind();
            }
        }

    }

    public void setDialogTitle(String hint) {
        exitTitle.setVisibility(View.VISIBLE);
        exitTitle.setText(hint);
    }

    public void setHintMessage(String message) {
        messageHint.setText(message);
    }

    /**
     * A tap on 确定 runs sureListener, then closes the dialog and releases its bindings.
     */
    public void setSureListener(final View.OnClickListener sureListener) {
        // A null listener leaves tvSure without a click handler from this method.
        if (sureListener != null) {
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sureListener.onClick(view);
                    // Clearing unbinder after unbind makes the null checks skip any later unbind.
                    if (unbinder != null) {
                        unbinder.unbind();
                        unbinder = null;
                    }
                    dismiss();
                }
            });
        }
    }
}
