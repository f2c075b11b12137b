/*
 * Shows a paged list of hand tasks fetched through NetWordManager, and lets the user assign an
 * order to a station picked in SelectstationDialog. init registers a broadcast receiver, loads the
 * station lists for the dialog and starts the first task page. Pull-down, the broadcast,
 * refreshStatus, a successful upload and the stale-order dialog each reload from page one by
 * clearing allList and calling getFirst; pull-up calls getNext instead. Every task response goes
 * through the callback from getcontent, which appends to allList, updates the adapter and the
 * external count view, and stops the list's loading indicators.
 */
package com.pelvetec.transparentworkshop.technician.fragment;

import http.RequestFactory;
import http.builder.PostRequest;
import http.callback.JsonCallback;
import http.callback.JsonParser;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bm.corelibs.net.NetworkCallbacks.ResponseCallback;
import com.bm.corelibs.util.ErrorToast;
import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.adapter.HandTaskAdapter;
import com.pelvetec.transparentworkshop.technician.bean.BaseData;
import com.pelvetec.transparentworkshop.technician.bean.HandTask;
import com.pelvetec.transparentworkshop.technician.bean.Station;
import com.pelvetec.transparentworkshop.technician.constant.Constant;
import com.pelvetec.transparentworkshop.technician.constant.Urls;
import com.pelvetec.transparentworkshop.technician.dialog.SelectstationDialog;
import com.pelvetec.transparentworkshop.technician.interfer.OnRefreshStatusListener;
import com.pelvetec.transparentworkshop.technician.logic.NetWordManager;
import com.pelvetec.transparentworkshop.technician.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HandTaskFragment extends TenicBaseFragment implements SelectstationDialog.OnSelectStationtListener {
    @BindView(R.id.lv_handtask)
    AutoLoadingListView lvhandtask;
    /**
     * Holds every page loaded since the last reload and is what the adapter gets in setData; each
     * reload clears it first so pages are not shown twice.
     */
    private List<HandTask> allList = new ArrayList<>();
    private HandTaskAdapter handTaskAdapter;
    private boolean isLoad;
    private NetWordManager manager;
    /**
     * Holds the pages value from the latest non-empty task response and is passed unchanged to
     * getNext on pull-up; an empty response leaves it as it was.
     */
    private int pageNum;
    /**
     * Count view supplied by the host through setMessageCount; it is null until then, so the
     * response handler checks it before setting text.
     */
    private TextView messageCount;
    private OnRefreshStatusListener listener;
    private OrderStatusReceiver receiver;
    /**
     * Filled by getStationData's response and handed to the dialog; all three lists are emptied in
     * init.
     */
    private List<Station> banjinlist = new ArrayList<>();
    private List<Station> penqilist = new ArrayList<>();
    private List<Station> weixiulist = new ArrayList<>();
    private SelectstationDialog selectstationDialog;
    boolean isfirst = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        return inflater.inflate(R.layout.lv_handtask, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init has to run first, because the refresh listener that addlistener attaches uses the
        // manager and adapter that init creates.
        init();
        addlistener();
    }

    @Override
    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_HAND_ORDER_STATE);
        // Registered on the activity, not the fragment, so it has to be unregistered in onDestroy
        // or the activity keeps delivering to a dead fragment. It is registered once, however
        // often the view is made.
        if (receiver == null) {
            receiver = new OrderStatusReceiver();
            mMainActivity.registerReceiver(receiver, filter);
        }
        isLoad = true;
        manager = new NetWordManager(mMainActivity);
        getStationData();
        // The dialog is built before the adapter because the adapter is given it, and this
        // fragment becomes its listener so a chosen station comes back through selectStation.
        selectstationDialog = new SelectstationDialog(mMainActivity);
        selectstationDialog.setSelectStation(this);
        handTaskAdapter = new HandTaskAdapter(mMainActivity,selectstationDialog);
        lvhandtask.setAdapter(handTaskAdapter);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lv_empty_view, null);
        lvhandtask.setEmptyView(view);
        // Stations left from an earlier init are dropped here; getStationData adds to these lists
        // only when its response arrives.
        banjinlist.clear();
        penqilist.clear();
        weixiulist.clear();
        onLoadData();
    }

    @Override
    public void onLoadData() {

        // Skips loading while the fragment is not visible; onShowView calls this again once it is
        // shown, so the first load can happen then.
        if (!isVisible) return;
        loadingDialog.show();
        // Cleared before the request so the first page replaces what was shown instead of being
        // added to it.
        allList.clear();
        handTaskAdapter.notifyDataSetChanged();
        manager.getFirst(prefsUtil.getString("companyCode"), Constant.HANDTASK_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
        init = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) mMainActivity.unregisterReceiver(receiver);
    }

    private void getStationData() {
        String url = Urls.getUrl(prefsUtil.getBaseUrl()) + "station/getStationList?access_token=" + prefsUtil.getString("token");
        Map<String, Object> map = new HashMap<>();
        map.put("companyCode", prefsUtil.getString("companyCode"));
        ((PostRequest) RequestFactory.create().
                setUrl(url)).
                setParams(map).
                build().
                enqueue(new JsonCallback<BaseData>(new JsonParser()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ErrorToast.show("网络异常");
                    }

                    @Override
                    public void onResponse(BaseData data, int id) {
                        // Stations are sorted only on an OK status, and the dialog lists are set
                        // even when stationList is null or empty.
                        if (data.status == Constant.STATUS_OK) {
                            List<Station> stationList = data.data.stationList;
                            if (stationList!=null && stationList.size() > 0) {
                                // sort stations into body work, painting and repair lists by type code
                                for (Station station : stationList) {
                                    Log.e("position", station.stationName);
                                    // A station whose type matches none of the three codes is put
                                    // in no list.
                                    if (station.stationType.equals("10030002")) {
                                        banjinlist.add(station);
                                    } else if (station.stationType.equals("10030003")) {
                                        penqilist.add(station);
                                    } else if (station.stationType.equals("10030001")) {
                                        weixiulist.add(station);
                                    }
                                }
                            }
                            selectstationDialog.setDataweixiu(weixiulist);
                            selectstationDialog.setDatabanjin(banjinlist);
                            selectstationDialog.setDatapenqi(penqilist);
                        } else {
                            ErrorToast.show(data.msg);
                        }
                    }
                });
    }

    /**
     * A new callback is made per request; getFirst and getNext share it because each page is
     * appended to allList and every reload empties allList beforehand.
     */
    private ResponseCallback<BaseData> getcontent() {
        return new ResponseCallback<BaseData>() {
            @Override
            public void onAllPageLoaded(int pageIndex, int pageCount) {
                // Called when no pages remain, so the list stops offering pull-up loading until
                // resetAllPageLoaded is called.
                lvhandtask.setAllPageLoaded();
            }

            @Override
            public void onErrResponse(VolleyError error) {
                // On a network error the indicators and dialog are closed and allList keeps its
                // current contents.
                onRefreshCompleted();
                loadingDialog.dismiss();

            }

            @Override
            public void onResponse(BaseData basedata) {
                // Indicators and the loading dialog are closed before the status check so they
                // also close when the status is not OK.
                onRefreshCompleted();
                loadingDialog.dismiss();
                if (basedata.status == Constant.STATUS_OK) {
                    List<HandTask> baseList = basedata.data.workOrderList.list;
                    if (isfirst) isfirst = false;
                    if (baseList!=null && baseList.size() > 0) {

                        messageCount.setVisibility(View.VISIBLE);
                        pageNum = basedata.data.workOrderList.pages;
                        // Example: a first page of 10 tasks and then a second of 8 leave allList
                        // with 18 entries and the count text "18".
                        allList.addAll(baseList);
                        handTaskAdapter.setData(allList);
                        if (messageCount != null)
                            messageCount.setText(allList.size() + "");
                    } else {
                        // An empty page hides the count but still passes allList on, so after a
                        // reload with no tasks the adapter gets an empty list and the empty view
                        // shows.
                        if (messageCount != null)
                            messageCount.setVisibility(View.GONE);
                        handTaskAdapter.setData(allList);
                    }
                } else {
                    ErrorToast.show(basedata.msg);
                }
            }
        };
    }

    /**
     * Both completion calls are made so that whichever of the pull-down or pull-up indicators is
     * running gets stopped.
     */
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            lvhandtask.onLoadComplete();
            lvhandtask.onRefreshComplete();
        }
    };

    public void onRefreshCompleted() {
        // Posted through mHandler instead of run directly, so the list calls run on that handler's
        // thread whatever thread the callback came from.
        mHandler.post(refreshCompleted);
    }


    /**
     * Pull-down restarts from page one and reopens paging; pull-up asks for more using pageNum,
     * and that page is appended through getcontent.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            allList.clear();
            handTaskAdapter.notifyDataSetChanged();
            lvhandtask.resetAllPageLoaded();
            manager.getFirst(prefsUtil.getString("companyCode"), Constant.HANDTASK_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            manager.getNext(prefsUtil.getString("companyCode"), Constant.HANDTASK_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), pageNum, getcontent());
        }
    };

    /**
     * Any broadcast with the hand-order action reloads the first page behind the loading dialog;
     * the intent's extras are not read.
     */
    class OrderStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadingDialog.show();
            allList.clear();
            handTaskAdapter.notifyDataSetChanged();
            lvhandtask.resetAllPageLoaded();
            manager.getFirst(prefsUtil.getString("companyCode"), Constant.HANDTASK_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());

        }
    }

    @Override
    protected void onShowView() {
        // Each time the view is shown, tasks are reloaded from the first page.
        onLoadData();
    }

    @Override
    public void addlistener() {
        lvhandtask.initRefreshMode();
        lvhandtask.setOnRefreshListener(refreshListener);
    }

    /**
     * Public reload for the host; unlike onLoadData it neither checks visibility nor shows the
     * loading dialog.
     */
    public void refreshStatus() {
        allList.clear();
        handTaskAdapter.notifyDataSetChanged();
        lvhandtask.resetAllPageLoaded();
        manager.getFirst(prefsUtil.getString("companyCode"), Constant.HANDTASK_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
    }

    public void setMessageCount(TextView messageCount) {
        this.messageCount = messageCount;
    }

    public void setRefreshStatus(OnRefreshStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given list without touching allList, so the next reload or page puts the
     * fragment's own data back.
     */
    public void setSearchReasult(List<HandTask> list) {
        handTaskAdapter.setData(list);
    }

    @Override
    public void selectStation(String stationCode, String orderNo, String stationName) {
        loadingDialog.show();
        manager.uploadStation(prefsUtil.getString("companyCode"), orderNo, prefsUtil.getString("userCode"), stationCode, stationName, Util.getStatusCode(prefsUtil.getString("jobCode")), prefsUtil.getString("jobCode"), prefsUtil.getString("token"), prefsUtil.getString("userCode"), uploadStation());
    }

    /**
     * Handles the station upload result: on OK the task list reloads from page one and the
     * listener, if set, gets refreshStatusToRepairIn.
     */
    private ResponseCallback<BaseData> uploadStation() {
       return new ResponseCallback<BaseData>() {
           @Override
           public void onAllPageLoaded(int pageIndex, int pageCount) {
               lvhandtask.setAllPageLoaded();
           }

           @Override
           public void onErrResponse(VolleyError error) {
               // A network error only closes the dialog; the list is not reloaded.
               loadingDialog.dismiss();

           }

           @Override
           public void onResponse(BaseData basedata) {
               loadingDialog.dismiss();
               int status = basedata.status;
               if (status == Constant.STATUS_OK) {
                   // The list starts again at page one, so paging is open again too.
                   allList.clear();
                   handTaskAdapter.notifyDataSetChanged();
                   lvhandtask.resetAllPageLoaded();
                   manager.getFirst(prefsUtil.getString("companyCode"), Constant.HANDTASK_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
                   if (listener != null)
                       listener.refreshStatusToRepairIn();
               } else if (status == 0) {
                   // the order was changed elsewhere; ask the user to reload
                   showRefreshDialog();
               } else {
                   ErrorToast.show(basedata.msg);
               }
           }
       };
    }

    private void showRefreshDialog() {
        // Wrapped in runOnUiThread so the dialog is built on the UI thread whatever thread the
        // upload response arrives on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("订单已在其他终端更新，请刷新界面");
                // Confirming repeats the success path of uploadStation: reload from the first
                // page, then notify the listener if one is set.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        allList.clear();
                        handTaskAdapter.notifyDataSetChanged();
                        lvhandtask.resetAllPageLoaded();
                        manager.getFirst(prefsUtil.getString("companyCode"), Constant.HANDTASK_STATUS, prefsUtil.getString("token"), prefsUtil.getString("userCode"), getcontent());
                        if (listener != null)
                            listener.refreshStatusToRepairIn();
                    }
                });
                builder.show();
            }
        });
    }
}
