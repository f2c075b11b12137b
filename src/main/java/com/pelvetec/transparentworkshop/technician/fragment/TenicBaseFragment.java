/*
 * Base fragment for the technician screens, which builds its root view once through the subclass's
 * createView, binds ButterKnife fields to it, and then keeps that same view across view-destroy
 * cycles. onAttach stores the host as a MainActivity. onCreateView builds the loading dialog and
 * the preferences helper from that host and marks the fragment prepared. setUserVisibleHint calls
 * onShowView only when the fragment is both prepared and visible. onDestroyView detaches the kept
 * root from its old parent so that the next onCreateView can return it again.
 */
package com.pelvetec.transparentworkshop.technician.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;

import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;
import com.pelvetec.transparentworkshop.technician.views.LoadingDialog;

/**
 * 文件：技术员端fragment基类
 */
public abstract class TenicBaseFragment extends Fragment {
    protected PrefsUtil prefsUtil;
    protected LoadingDialog loadingDialog;
    /**
     * 布局View对象
     */
    private View mViewRoot;
    /**
     * 依附的activity
     */
    protected MainActivity mMainActivity;
    /**
     * Mirrors getUserVisibleHint after each setUserVisibleHint call.
     */
    public boolean isVisible;
    protected Handler mHandler = new Handler();
    private boolean isPrepared;
    public boolean init = true;

    /**
     * onCreateView never calls this itself, so a visible hint that arrives before the view exists
     * does not trigger onShowView later.
     */
    private void checkIsPreparedAndVisible(boolean isVisibleToUser) {
        if (isVisibleToUser && isPrepared) {
            this.onShowView();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        this.mMainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and bound only on the first pass; later passes return the kept
        // view, while the dialog and prefs below are rebuilt every time.
        if (mViewRoot == null) {
            mViewRoot = createView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, mViewRoot);

        }
        loadingDialog = LoadingDialog.create(mMainActivity);
        prefsUtil = new PrefsUtil("TransparentWorkshop", mMainActivity);
        isPrepared = true;
        return mViewRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 将复用的根View从原父布局中移除
        if (mViewRoot != null) {
            ViewParent parent = mViewRoot.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mViewRoot);
            }
        }

    }

    /**
     * 创建view布局,用于子类实现对应布局View的创建
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Empty hook that subclasses override to react when the prepared fragment becomes visible.
     */
    protected void onShowView() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        checkIsPreparedAndVisible(isVisibleToUser);
    }

    public abstract void init();

    public abstract void addlistener();

    public abstract void onLoadData();


}
