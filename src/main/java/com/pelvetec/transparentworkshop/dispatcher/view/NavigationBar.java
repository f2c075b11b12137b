/*
 * A title bar built from layout_navitation: init inflates it into this LinearLayout and binds its
 * views, and the public methods show or hide the left and right images, the back image, the
 * message flag and the title. Setting the right or back image with a null listener makes a click
 * finish the Activity held in context.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetec.transparentworkshop.R;

public class NavigationBar extends LinearLayout {
    private Context context;
    @BindView(R.id.user_mes)
    ImageView userMes;
    @BindView(R.id.iv_reLogin)
    ImageView ivReLogin;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.dispatcher_back)
    ImageView dispatcherBack;
    @BindView(R.id.message_flag)
    TextView messageFlag;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;

    public NavigationBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    private void init() {
        // With attachToRoot true, inflate returns this bar itself, so binding against v finds the
        // layout's views as children of this.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_navitation, this, true);
        ButterKnife.bind(this, v);
    }

    public void setLeftImg(int resId, OnClickListener onClickListener) {
        userMes.setVisibility(View.VISIBLE);
        // A null listener leaves whatever listener userMes already had.
        if (onClickListener != null) {
            userMes.setOnClickListener(onClickListener);
        }
    }

    /**
     * Returning the view also makes it visible, so a caller who only wants a reference still shows
     * it.
     */
    public ImageView getLeftImg() {
        userMes.setVisibility(View.VISIBLE);
        return userMes;
    }

    public void hideLeftImg() {
        userMes.setVisibility(View.GONE);
    }

    public void hideRightImg() {
        ivReLogin.setVisibility(View.GONE);
    }

    public void setRightImg(int resId, OnClickListener onClickListener) {
        ivReLogin.setVisibility(View.VISIBLE);
        // Sets the image as the view's background, whereas setBackImg sets its image content.
        ivReLogin.setBackgroundResource(resId);
        // With a null listener, a click finishes the hosting Activity. context must be an
        // Activity, or the cast throws ClassCastException.
        if (onClickListener == null) {
            ivReLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });
        } else {
            ivReLogin.setOnClickListener(onClickListener);
        }
    }

    public void setTitle(String s) {
        // A null title leaves the previous text in place rather than clearing it.
        if (s != null) {
            title.setText(s);
        }
    }

    /**
     * Showing the back image hides the message area. A null listener gives a click that finishes
     * the Activity.
     */
    public void setBackImg(int resId, OnClickListener onClickListener) {
        dispatcherBack.setVisibility(VISIBLE);
        rlMessage.setVisibility(GONE);
        dispatcherBack.setImageResource(resId);
        if (onClickListener == null) {
            dispatcherBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });
        } else {
            dispatcherBack.setOnClickListener(onClickListener);
        }
    }

    /**
     * Overloads LinearLayout's setOrientation(int) with a no-argument form that always makes the
     * bar vertical.
     */
    public void setOrientation() {
        setOrientation(VERTICAL);
    }

    public void showMessage() {
        messageFlag.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        // INVISIBLE keeps the flag's space in the layout, while the image hide methods use GONE
        // and free it.
        messageFlag.setVisibility(View.INVISIBLE);
    }
}
