/*
 * Gives each dispatcher fragment a shared setup. onCreateView inflates the layout the subclass
 * names through getContentViewId, binds its @BindView fields with ButterKnife, and builds the
 * loading dialog, Gson, prefs helper and JSON parser that subclasses use. These helpers are null
 * until onCreateView has run, so subclasses reach them from onViewCreated on. setUserVisibleHint
 * keeps isVisible in step with the visible hint, and onDestroy releases the view bindings.
 */
package com.pelvetec.transparentworkshop.dispatcher.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvetec.transparentworkshop.dispatcher.util.ParserJsonUtil;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.dispatcher.view.LoadProgressDialog;
import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {
    public PrefsUtil prefsUtil;
    public ParserJsonUtil parserJsonUtil;
    public Gson gson;
    /**
     * Copies getUserVisibleHint() after each setUserVisibleHint call, and is false until the first
     * call.
     */
    public boolean isVisible;
    /**
     *  加载数据LoadDialog
     */
    public LoadProgressDialog loadDialog;
    /**
     * 空的构造方法
     */
    public BaseFragment() {
    }
    /**
     *  ButterKnife的资源回收接口
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  mRoot = inflater.inflate(getContentViewId(), container, false);
        // The Unbinder is kept so onDestroy can null the bound view fields; subclass fields such
        // as ptrLayout are null again after that.
        unbinder = ButterKnife.bind(this, mRoot);
        loadDialog = new LoadProgressDialog(getContext());
        gson = new Gson();
        loadDialog.setMessage("正在加载...");
        prefsUtil = new PrefsUtil("TransparentWorkshop", getContext());
        parserJsonUtil = new ParserJsonUtil<>();
        return mRoot;//返回视图
    }

    public abstract  int getContentViewId();   /* 绑定视图*/
    public abstract void requestData(boolean isLoadMore); /* 请求数据*/
    public abstract void addListener();  /*  显示监听 */
    public abstract void lazyLoadData();


    @Override
    public void onDestroy() { /*  资源回收*/
        super.onDestroy();
        // Null if onCreateView never ran, for example when the fragment is destroyed before it had
        // a view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * isVisibleToUser参数会标明你当前fragment的页面是显示还是隐藏。
     * 可以使用getUserVisibleHint()来获取状态。
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            isVisible = true;
        }else {
            isVisible = false;
        }
    }
}
