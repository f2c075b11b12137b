/*
 * Shows a paged list of in-repair orders and lets the technician either finish an order or record
 * a break reason for it. Each reload clears allList, resets paging and asks NetWordManager for the
 * first page. The getcontent callback appends each page to allList, hands the list to the adapter
 * and updates the count badge, while pull-up requests the page in pageNum. The two dialogs call
 * back into repairFinish and selectReason, whose upload callbacks reload on success. A receiver
 * registered in init reloads the list on an order-state broadcast.
 */
package com.pelvetec.transparentworkshop.technician.fragment;

import http.RequestFactory;
import http.builder.PostRequest;
import http.builder.RequestBuilder;
import http.callback.JsonCallback;
import http.callback.JsonParser;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bm.corelibs.net.NetworkCallbacks;
import com.bm.corelibs.util.ErrorToast;
import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.adapter.RepairInAdapter;
import com.pelvetec.transparentworkshop.technician.bean.BaseData;
import com.pelvetec.transparentworkshop.technician.bean.BreakReason;
import com.pelvetec.transparentworkshop.technician.bean.HandTask;
import com.pelvetec.transparentworkshop.technician.constant.Constant;
import com.pelvetec.transparentworkshop.technician.constant.Urls;
import com.pelvetec.transparentworkshop.technician.dialog.BreakDialog;
import com.pelvetec.transparentworkshop.technician.dialog.RepairFinishDialog;
import com.pelvetec.transparentworkshop.technician.interfer.OnRefreshStatusListener;
import com.pelvetec.transparentworkshop.technician.logic.NetWordManager;
import com.pelvetec.transparentworkshop.technician.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements both dialog listener interfaces, so the dialogs created in init report the
 * technician's choice back to this fragment.
 */
public class RepairInFragment extends TenicBaseFragment implements BreakDialog.OnSelectBreakReasonListener, RepairFinishDialog.OnRepairFinishListener {

    @BindView(R.id.lv_repairin)
    AutoLoadingListView lv_repairin;
    private boolean isLoad;
    /**
     * Holds the pages value from the last non-empty response and is the page argument passed to
     * getNext on pull-up. Only the two list callbacks write it, so after a reload it keeps its old
     * value until a new non-empty page arrives.
     */
    private int pageNum;
    private RepairInAdapter repairInAdapter;
    private BreakDialog breakDialog;
    private RepairFinishDialog repairFinishDialog;
    private NetWordManager manager;
    /**
     * Orders gathered across pages on the getcontent path; every first-page reload clears it, and
     * the badge count is taken over it.
     */
    private List<HandTask> allList = new ArrayList<>();
    /**
     * Pull-down starts over at the first page and pull-up asks for the page in pageNum; both use
     * getcontent, so results land in allList.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pi_refresh_view) {
            // Clearing and notifying before the request empties the visible list at once, and
            // resetAllPageLoaded lets auto-load fire again after an earlier setAllPageLoaded.
            allList.clear();
            repairInAdapter.notifyDataSetChanged();
            lv_repairin.resetAllPageLoaded();
            manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIR_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pi_refresh_view) {
            manager.getNext(prefsUtil.getString("companyCode"), Constant.REPAIR_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), pageNum, getcontent());
        }
    };
    /**
     * Ends both the pull-to-refresh and the auto-load indicators, since a response may answer
     * either kind of request.
     */
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            lv_repairin.onRefreshComplete();
            lv_repairin.onLoadComplete();
        }
    };
    private OrderStatusChanageReceiver receiver;
    private TextView messageTextView;
    private OnRefreshStatusListener listener;

    /**
     * Fetches the company's break reasons and hands them to breakDialog: the token goes in the URL
     * query and companyCode in the post body. init starts this request before it assigns
     * breakDialog, so onResponse relies on that field being set by the time the response is
     * delivered.
     */
    private void getBreakReasonData() {
        final String completeUrl = Urls.getUrl(prefsUtil.getBaseUrl()) + "interrupt/getInterruptList?access_token=" + prefsUtil.getString("token");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyCode", prefsUtil.getString("companyCode"));

        RequestBuilder request = RequestFactory.create();
        request.setUrl(completeUrl);
        // RequestFactory.create() must return a PostRequest here, or this cast throws
        // ClassCastException.
        PostRequest pRequest = (PostRequest) request;
        pRequest.setParams(params);
        pRequest.build().enqueue(new JsonCallback<BaseData>(new JsonParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure only shows a network-error toast; the dialog keeps whatever reasons it
                // already had.
                ErrorToast.show("网络异常");
            }

            @Override
            public void onResponse(BaseData o, int id) {
                if (o.status == Constant.STATUS_OK) {
                    List<BreakReason> breakReasons = o.data.interrupt;
                    // An empty or absent list leaves the dialog's earlier reasons in place.
                    if (null != breakReasons && breakReasons.size() > 0) {
                        breakDialog.setReason(breakReasons);
                    }
                } else {
                    ErrorToast.show(o.msg);
                }
            }
        });
    }

    /**
     * Callback for RefreshStatus. Unlike getcontent, it hands the adapter only the page just
     * received, without adding it to allList, and it shows a toast when that page is empty.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> getStatuscontent() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {
            @Override
            public void onResponse(BaseData object) {
                onRefreshCompleted();
                loadingDialog.dismiss();
                if (object.status == Constant.STATUS_OK) {
                    List<HandTask> listdata = object.data.workOrderList.list;
                    if (null != listdata && listdata.size() > 0) {
                        pageNum = object.data.workOrderList.pages;
                        repairInAdapter.setData(listdata);
                    } else {
                        repairInAdapter.setData(listdata);
                        ErrorToast.show("暂无维修上线信息");
                    }
                } else {
                    ErrorToast.show(object.msg);
                }
            }

            @Override
            public void onAllPageLoaded(int pageIndex, int allPageCount) {
                // Marks the list fully paged, so auto-load stops asking for more.
                lv_repairin.setAllPageLoaded();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                onRefreshCompleted();
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * Callback for first-page and next-page loads. Example: a first page of 10 orders with pages =
     * 3 leaves allList at 10 and pageNum at 3; a next page of 10 more makes allList 20. On success
     * the adapter gets the whole of allList.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> getcontent() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {
            @Override
            public void onResponse(BaseData object) {
                onRefreshCompleted();
                loadingDialog.dismiss();
                if (object.status == Constant.STATUS_OK) {
                    List<HandTask> listdata = object.data.workOrderList.list;
                    // The badge counts over allList, so an empty page keeps it for earlier orders.
                    int i=0;
                    if (null != listdata && listdata.size() > 0) {
                        pageNum = object.data.workOrderList.pages;
                        allList.addAll(listdata);
                        repairInAdapter.setData(allList);
                    } else {
                        // An empty page still refreshes the adapter and the badge from the orders
                        // already held, and shows no toast.
                        repairInAdapter.setData(allList);
                    }
                    // Count the orders whose status is not 10080005, shown as a badge
                    for (HandTask handTask : allList) {
                        if(!handTask.status.equals(Constant.BREAK_STATUS)){
                            i++;
                        }
                    }
                    // Example: three orders held, one of them with BREAK_STATUS, gives i = 2 and
                    // the badge shows 2; if every order has that status the badge is hidden.
                    // messageTextView must have been set through setMessageTextView before any
                    // successful load.
                    if(i!=0){
                        messageTextView.setVisibility(View.VISIBLE);
                        messageTextView.setText(i+"");
                    }else {
                        messageTextView.setVisibility(View.GONE);
                    }

                } else {
                    ErrorToast.show(object.msg);

                }
            }

            @Override
            public void onAllPageLoaded(int pageIndex, int allPageCount) {
                lv_repairin.setAllPageLoaded();
            }

            // A failed request only stops the indicators and the loading dialog; the list keeps
            // what it showed.
            @Override
            public void onErrResponse(VolleyError error) {
                onRefreshCompleted();
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * Public first-page reload for callers outside this fragment. It goes through getStatuscontent
     * and does not show the loading dialog itself.
     */
    public void RefreshStatus() {
        allList.clear();
        repairInAdapter.notifyDataSetChanged();
        lv_repairin.resetAllPageLoaded();
        manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIR_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getStatuscontent());
    }

    /**
     * Turns on auto-load paging and attaches refreshListener. It runs after init, so the list
     * already has its adapter.
     */
    @Override
    public void addlistener() {
        lv_repairin.enableAutoLoading();
        lv_repairin.resetAllPageLoaded();
        lv_repairin.setOnRefreshListener(refreshListener);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lv_repairin, null);
    }

    @Override
    public void init() {
        // Builds the manager, receiver, dialogs and adapter that the listeners and callbacks use,
        // so it must run before addlistener and before any load.
        manager = new NetWordManager(mMainActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_ORDER_STATE);
        // Registered once, however often the view is made.
        if (receiver == null) {
            receiver = new OrderStatusChanageReceiver();
            mMainActivity.registerReceiver(receiver, filter);
        }
        isLoad = true;
        getBreakReasonData();
        breakDialog = new BreakDialog(mMainActivity);
        repairFinishDialog = new RepairFinishDialog(mMainActivity);
        // Both dialogs report back to this fragment through repairFinish and selectReason.
        repairFinishDialog.setFinish(this);
        breakDialog.setSelectReason(this);
        repairInAdapter = new RepairInAdapter(mMainActivity, breakDialog, repairFinishDialog);
        lv_repairin.setAdapter(repairInAdapter);
        // Shown in place of the list while the adapter holds no orders.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_empty_view, null);
        lv_repairin.setEmptyView(emptyView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            mMainActivity.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onLoadData() {
        if (!isVisible) {
            return;
        }
        loadingDialog.show();
        allList.clear();
        repairInAdapter.notifyDataSetChanged();
        manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIR_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
        // Clears the inherited init flag once the first load has been issued.
        init = false;
    }

    /**
     * Runs refreshCompleted later through mHandler instead of calling it in place.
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
        // init must come before addlistener, which uses the list and adapter set up there.
        init();
        addlistener();
    }

    @Override
    public void repairFinish(String orderCode, String buttonValue) {
        loadingDialog.show();
        manager.uploadStation(prefsUtil.getString("companyCode"), orderCode,
                prefsUtil.getString("userCode"), "", buttonValue, Util.getFinishStatusCode(buttonValue), prefsUtil.getString("jobCode"), prefsUtil.getString("token"), prefsUtil.getString("userCode"), uploadFinish());
    }

    /**
     * On success, reloads the first page and tells the listener, if set, to refresh the repair-out
     * side. Status 0 offers a manual reload through showRefreshDialog; any other status shows the
     * server's message.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> uploadFinish() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {
            @Override
            public void onResponse(BaseData object) {
                loadingDialog.dismiss();
                int status=object.status;
                if (status == Constant.STATUS_OK) {
                    // The list starts again at page one, so paging is open again too.
                    allList.clear();
                    repairInAdapter.notifyDataSetChanged();
                    lv_repairin.resetAllPageLoaded();
                    manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIR_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
                    if (listener != null) {
                        listener.refreshStatusToRepairOut();
                    }
                } else if(status==0){
                    showRefreshDialog();
                }else {
                    ErrorToast.show(object.msg);
                }
            }

            // The upload is not paged, so there is nothing to do here.
            @Override
            public void onAllPageLoaded(int pageIndex, int allPageCount) {
            }

            @Override
            public void onErrResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * Builds the dialog inside runOnUiThread so it is shown on the UI thread. Its message says the
     * order was updated on another terminal, and confirming reloads the first page the same way
     * the other reload paths do.
     */
    private void showRefreshDialog() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("订单已在其他终端更新，请刷新界面");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        allList.clear();
                        repairInAdapter.notifyDataSetChanged();
                        lv_repairin.resetAllPageLoaded();
                        manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIR_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void selectReason(String orderCode, String stationCode, String stationName, String reason, String remark) {
        loadingDialog.show();
        manager.uploadReason(prefsUtil.getString("companyCode"), stationCode, stationName,
                prefsUtil.getString("userCode"), orderCode, reason, Constant.BREAK_STATUS, prefsUtil.getString("jobCode"), prefsUtil.getString("token"), remark, prefsUtil.getString("userCode"), uploadReason());
    }

    /**
     * Handles the response like uploadFinish, except that success does not notify the listener.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> uploadReason() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {
            @Override
            public void onResponse(BaseData object) {
                loadingDialog.dismiss();
                int status=object.status;
                if (status == Constant.STATUS_OK) {
                    // The list starts again at page one, so paging is open again too.
                    allList.clear();
                    repairInAdapter.notifyDataSetChanged();
                    lv_repairin.resetAllPageLoaded();
                    manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIR_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
                } else if(status==0){
                    showRefreshDialog();
                }else {
                    ErrorToast.show(object.msg);
                }
            }

            @Override
            public void onAllPageLoaded(int pageIndex, int allPageCount) {
            }

            @Override
            public void onErrResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * Reloads from the first page, with the loading dialog, whenever a broadcast matching the
     * filter built in init arrives.
     */
    class OrderStatusChanageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadingDialog.show();
            allList.clear();
            repairInAdapter.notifyDataSetChanged();
            lv_repairin.resetAllPageLoaded();
            manager.getFirst(prefsUtil.getString("companyCode"), Constant.REPAIR_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
        }

    }

    /**
     * Badge view owned by the host; getcontent writes the order count into it.
     */
    public void setMessageTextView(TextView messageTextView) {
        this.messageTextView = messageTextView;
    }

    /**
     * Receives the refreshStatusToRepairOut call after a successful finish upload.
     */
    public void setRefreshStatus(OnRefreshStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the shown rows with a search result without touching allList, so the next
     * getcontent response shows allList again.
     */
    public void setSearchReasult(List<HandTask> searchReasult) {
        repairInAdapter.setData(searchReasult);
    }

}
