/*
 * A navigation bar view that inflates the navigationbar layout into itself and offers methods that
 * show, hide and wire its left button, title and right-side controls. Each constructor stores the
 * context before calling init, which looks up the child views and creates a PrefsUtil, and every
 * other method relies on those references. The left button either runs a given listener, finishes
 * the host activity, or shows an avatar loaded with Picasso that opens SettingActivity. The right
 * side holds right_text, tv_right_action and the right_iv and right_fenxiang icons, which the show
 * and hide methods switch between.
 */
package com.pelvetec.transparentworkshop.technician.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.util.CircleTransform;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.technician.activity.main.setting.SettingActivity;
import com.pelvetec.transparentworkshop.technician.constant.Urls;
import com.squareup.picasso.Picasso;

public class CommonNavigationBar extends LinearLayout {
    TextView title;
    LinearLayout back;
    TextView right_text;
    ImageView back_image;
    ImageView mine_image;
    LinearLayout right;
    private ImageView right_iv;
    TextView tv_right_action;
    private ImageView right_fenxiang;
    private LinearLayout right_lin;
    private RelativeLayout rl_background;
    private TextView tv_version_update;
    private PrefsUtil prefsUtil;
    public CommonNavigationBar(Context context) {
        super(context);
        // The context must be assigned before init, which uses it to inflate the layout and build
        // prefsUtil.
        this.context = context;
        init();
    }
    private  void init() {
        LayoutInflater.from(context).inflate(R.layout.navigationbar, this);
        title = (TextView) findViewById(R.id.title);
        back = (LinearLayout) findViewById(R.id.back);
        // right and right_lin are both looked up from R.id.right_lin, so they refer to one view:
        // hideRightBtn hides the same container whose click listener the icon methods set.
        right = (LinearLayout) findViewById(R.id.right_lin);
        right_text = (TextView) findViewById(R.id.right_text);
        back_image = (ImageView) findViewById(R.id.back_image);
        mine_image = (ImageView) findViewById(R.id.mine_image);
        tv_right_action = (TextView) findViewById(R.id.tv_right_action);
        right_iv = (ImageView) findViewById(R.id.right_iv);
        right_fenxiang = (ImageView) findViewById(R.id.right_fenxiang);
        right_lin=(LinearLayout) findViewById(R.id.right_lin);
        tv_version_update = (TextView) findViewById(R.id.tv_version_update);
        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        // The preferences read here supply the base URL for the avatar image in setListener.
        prefsUtil=new PrefsUtil("TransparentWorkshop",context);
    }
    /**
     * Only swaps which image is visible; the click listener already set on back is left unchanged.
     */
    public void hideLeftMineBtn(){
        mine_image.setVisibility(GONE);
        back_image.setVisibility(VISIBLE);
    }
    public void hideRightAction(){
        tv_right_action.setVisibility(GONE);
        right_iv.setVisibility(GONE);
    }
    public void hideRightBtn() {
        right.setVisibility(View.GONE);
    }
    /**
     * Unlike hideRightBtn, this leaves right_text and the container itself as they were.
     */
    public void hideRightFenxiang(){
        tv_right_action.setVisibility(GONE);
        right_iv.setVisibility(GONE);
        right_fenxiang.setVisibility(GONE);
    }
    public void setBackImage(int resId) {
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)back_image.getLayoutParams();
        params.width=(int)getResources().getDimension(R.dimen.px50);
        params.height=(int)getResources().getDimension(R.dimen.px60);
        // The negative left margin shifts the image left by px50, the same dimension used for its
        // width.
        params.setMargins(-(int)getResources().getDimension(R.dimen.px50),
                0,
                0,
                0
        );
        back_image.setLayoutParams(params);
        back.setVisibility(View.VISIBLE);
        // Clicking finishes the host, so the context must be an Activity, otherwise the cast fails
        // at click time.
        back.setOnClickListener(new OnClickListener() {      
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        back_image.setImageResource(resId);
    }

    @Override
    public void setBackgroundColor(int color) {
        rl_background.setBackgroundColor(color);
    }

    /**
     * Kept for inflating, Picasso loads, starting SettingActivity and the Activity cast in
     * setBackImage.
     */
    Context context;
    public CommonNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public CommonNavigationBar(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    /*
     * 传入非空监听时直接作为左侧按钮的点击事件；
     * 否则加载头像，并点击进入设置页
     */
    public void setListener(OnClickListener listener, String path, boolean showVersionUpdate) {
        if (listener != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(listener);
        } else {
            // showVersionUpdate only matters in this branch; when a listener is passed,
            // tv_version_update keeps whatever visibility it had.
            if(showVersionUpdate){
                tv_version_update.setVisibility(VISIBLE);
            }else{
                tv_version_update.setVisibility(GONE);
            }
            back.setVisibility(View.VISIBLE);
            // The image URL joins the image base derived from the stored base URL with path;
            // person_gray shows while loading and on error, and CircleTransform shapes the result
            // before it fills back_image.
            Picasso.with(context).load(Urls.getImageUrl(prefsUtil.getBaseUrl()) + path).placeholder(R.mipmap.person_gray).error(R.mipmap.person_gray).transform(new CircleTransform()).into(back_image);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SettingActivity.class));
                }
            });
        }
    }
    /**
     * 这个是为想要显示右边的按钮和文字的时候，进行调用
     *
     * @param text
     */
    public void setRightBtnAndText(String text,  OnClickListener mOnClickListener) {
        right.setVisibility(View.VISIBLE);
        // A null listener keeps any listener set earlier on the container.
        if (mOnClickListener != null) {
            right.setOnClickListener(mOnClickListener);
        }
        // 显示的字符串
        right_text.setText(text);
    }
    @SuppressLint("ResourceAsColor")
    /**
     * 用来设置title
     *
     * @param titlee
     */
    public void setTitle(String titlee) {
        title.setText(titlee);
    }

    public void showLeftMineBtn(OnClickListener listener){
        back.setVisibility(View.VISIBLE);
        mine_image.setVisibility(VISIBLE);
        back_image.setVisibility(GONE);
        back.setOnClickListener(listener);
    }

    public void showRightActionAndText(String text,  OnClickListener mOnClickListener) {
        tv_right_action.setVisibility(View.VISIBLE);
        // As in setRightBtnAndText, a null listener leaves the previous click handler in place.
        if (mOnClickListener != null) {
            tv_right_action.setOnClickListener(mOnClickListener);
        }
        // 显示的字符串
        tv_right_action.setText(text);
    }
    /**
     * Shows only the fenxiang icon; it does not make right_lin visible, so after hideRightBtn the
     * icon stays hidden.
     */
    public void showRightFenxiangBtn(OnClickListener listener) {
        right_text.setVisibility(GONE);
        tv_right_action.setVisibility(GONE);
        right_iv.setVisibility(GONE);
        right_fenxiang.setVisibility(VISIBLE);
        if(listener!=null){
            right_lin.setOnClickListener(listener);
        }
    }
    /**
     * Mirrors showRightFenxiangBtn but shows right_iv instead, with the same listener rule for
     * right_lin.
     */
    public void showRightRingBtn(OnClickListener listener){
        right_text.setVisibility(GONE);
        tv_right_action.setVisibility(GONE);
        right_iv.setVisibility(VISIBLE);
        right_fenxiang.setVisibility(GONE);
        if(listener!=null){
            right_lin.setOnClickListener(listener);
        }
    }
    @SuppressLint("ResourceAsColor")
    /**
     * 用来设置title
     *
     * @param titlee
     */
    public void setTitle(int titlee) {
        // The int overload passes a string resource id to TextView.setText, which resolves it to
        // text.
        title.setText(titlee);
    }
}
