/*
 * Shows a paged list of repair-out orders loaded through NetWordManager. Each reload clears
 * allList and requests the first page; getcontent appends each page to allList and hands the whole
 * list to the adapter. Pull-up asks for the page held in pageNum. RefreshStatus instead uses
 * getStatuscontent, which shows only the page received, and setSearchReasult replaces the rows
 * with a given list.
 */
package com.pelvetec.transparentworkshop.technician.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bm.corelibs.net.NetworkCallbacks;
import com.bm.corelibs.util.ErrorToast;
import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.adapter.RepairOutAdapter;
import com.pelvetec.transparentworkshop.technician.bean.BaseData;
import com.pelvetec.transparentworkshop.technician.bean.HandTask;
import com.pelvetec.transparentworkshop.technician.constant.Constant;
import com.pelvetec.transparentworkshop.technician.logic.NetWordManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class RepairOutFragment extends TenicBaseFragment {

    @BindView(R.id.lv_repairout)
    AutoLoadingListView lv_repairout;
    private boolean isLoad;
    /**
     * Holds the pages value from the last non-empty response and is passed to getNext on pull-up.
     */
    private int pageNum;
    private RepairOutAdapter repairOutAdapter;
    private NetWordManager manager;
    private List<HandTask> allList = new ArrayList<>();
    /**
     * Pull-down resets paging and starts at the first page, while pull-up continues with pageNum;
     * both append through getcontent.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pi_refresh_view) {
            allList.clear();
            lv_repairout.resetAllPageLoaded();
            repairOutAdapter.notifyDataSetChanged();
            manager.getFirst(prefsUtil.getString
                     ("companyCode"), Constant.REPAIROUT_STATUS, prefsUtil.getString("token"),
                    prefsUtil.getString("userCode"), getcontent());
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pi_refresh_view) {
            manager.getNext(prefsUtil.getString("companyCode"), Constant.REPAIROUT_STATUS,
                    prefsUtil.getString("token"), prefsUtil.getString("userCode"), pageNum, getcontent());
        }
    };
    /**
     * Ends both the pull and the auto-load indicators, since either kind of request may be the one
     * answered.
     */
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            lv_repairout.onRefreshComplete();
            lv_repairout.onLoadComplete();
        }
    };

    /**
     * Used by RefreshStatus: the adapter gets only the page received, not allList, and an empty
     * page brings a toast.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> getStatuscontent() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {
            @Override
            public void onResponse(BaseData object) {
                onRefreshCompleted();
                loadingDialog.dismiss();
                if (object.status == Constant.STATUS_OK) {

                    Log.i("tt","tt");
                    List<HandTask> listdata = object.data.workOrderList.list;
                    if (null != listdata && listdata.size() > 0) {
                        pageNum=object.data.workOrderList.pages;
                        repairOutAdapter.setData(listdata);
                    } else {
                        repairOutAdapter.setData(listdata);
                        ErrorToast.show("暂无维修下线信息");
                    }
                } else {
                    ErrorToast.show(object.msg);
                }
            }

            @Override
            public void onAllPageLoaded(int pageIndex, int allPageCount) {
                lv_repairout.setAllPageLoaded();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                onRefreshCompleted();
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * Example: a first page of 8 orders with pages = 2 leaves allList at 8, and a next page of 8
     * makes it 16. An empty page still hands the adapter the orders already held, without a toast.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> getcontent() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {
            @Override
            public void onResponse(BaseData object) {
                onRefreshCompleted();

                loadingDialog.dismiss();
                if (object.status == Constant.STATUS_OK) {
                    List<HandTask> listdata = object.data.workOrderList.list;
                    if (null != listdata && listdata.size() > 0) {
                        pageNum=object.data.workOrderList.pages;
                        allList.addAll(listdata);
                        repairOutAdapter.setData(allList);
                    } else {
                        repairOutAdapter.setData(allList);
                    }
                } else {
                    ErrorToast.show(object.msg);

                }
            }

            @Override
            public void onAllPageLoaded(int pageIndex, int allPageCount) {
                lv_repairout.setAllPageLoaded();
            }

            // A failure only stops the indicators and dismisses the loading dialog.
            @Override
            public void onErrResponse(VolleyError error) {
                onRefreshCompleted();
                loadingDialog.dismiss();
            }


        };
    }

    /**
     * Public first-page reload that does not show the loading dialog; results go through
     * getStatuscontent.
     */
    public void RefreshStatus() {
        allList.clear();
        lv_repairout.resetAllPageLoaded();
        repairOutAdapter.notifyDataSetChanged();
        manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIROUT_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getStatuscontent());
    }

    @Override
    public void addlistener() {
        lv_repairout.enableAutoLoading();
        lv_repairout.setOnRefreshListener(refreshListener);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lv_repairout, null);
    }

    @Override
    public void init() {
        manager = new NetWordManager(mMainActivity);
        isLoad = true;
        repairOutAdapter = new RepairOutAdapter(mMainActivity);
        lv_repairout.setAdapter(repairOutAdapter);
        View emptyView= LayoutInflater.from(getActivity()).inflate(R.layout.lv_empty_view,null);
        lv_repairout.setEmptyView(emptyView);
    }

    @Override
    public void onLoadData() {
        if (!isVisible) {
            return;
        }
        loadingDialog.show();
        allList.clear();
        repairOutAdapter.notifyDataSetChanged();
        manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIROUT_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
        init = false;
    }

    /**
     * Runs refreshCompleted through mHandler instead of calling it in place.
     */
    public void onRefreshCompleted() {
        mHandler.post(refreshCompleted);
    }

    @Override
    protected void onShowView() {
        onLoadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        addlistener();
    }

    /**
     * Shows a search result without changing allList, so the next getcontent response shows
     * allList again.
     */
    public void setSearchReasult(List<HandTask> searchReasult) {
        repairOutAdapter.setData(searchReasult);
    }
}
