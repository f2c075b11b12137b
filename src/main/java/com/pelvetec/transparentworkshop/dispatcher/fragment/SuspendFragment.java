/*
 * Shows a paged list of work orders from the server in a pull-to-refresh RecyclerView, and lets
 * the user send a listed order back to repair. requestData posts a page request through OkHttp,
 * and its callback passes the result to mHandler as a Message. mHandler then fills SuspendAdapter
 * or ends the refresh animation. pageNumber is shared state: a refresh resets it to 1, a load-more
 * raises it, and a failed or empty load-more lowers it again. Pressing a row's button runs two
 * chained posts, whose outcome comes back to mHandler as CONTINUE or opens a reload dialog. A
 * "Suspend_Order" broadcast reloads the list through onResume.
 */
package com.pelvetec.transparentworkshop.dispatcher.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.bean.DataBase;
import com.pelvetec.transparentworkshop.dispatcher.bean.List;
import com.pelvetec.transparentworkshop.dispatcher.bean.WorkOrderJson;
import com.pelvetec.transparentworkshop.dispatcher.bean.WorkOrderStatusJson;
import com.pelvetec.transparentworkshop.dispatcher.bean.WorkOrderStatusSuspendJson;
import com.pelvetec.transparentworkshop.dispatcher.constant.Constants;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.dispatcher.util.OkHttpUtil;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.CustomerDialog;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SuspendFragment extends BaseFragment {

    /**
     * These five codes are the msg.what values that mHandler switches on, so they must stay
     * distinct; REFRESH and LOAD_MORE are also passed to Tools.sendMessage.
     */
    private final int CONTINUE = 2;
    private final int PARSER_ABNORMAL = 3;
    private final int LOAD_FAILED = 4;
    private static final int REFRESH = 0;
    private static final int LOAD_MORE = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_layout)
    MaterialRefreshLayout ptrLayout;
    private SuspendAdapter adapter;
    /**
     * Set true in onViewCreated, so lazyLoadData fetches only once the views it touches have been
     * bound.
     */
    private boolean canLoad;
    /**
     * The 1-based page to request. mHandler and loadFailed move it back by one when a load-more
     * brings nothing, so the same page is asked for again.
     */
    private int pageNumber = 1;
    /**
     * False until the first onResume, which skips loading because onViewCreated has just called
     * initData. Each later resume, or a broadcast through SuspendReceiver, reloads page 1.
     */
    private boolean canResume;
    /**
     * Counter view found in the hosting activity's layout, not in this fragment's; messageNotice
     * writes the row count into it.
     */
    private TextView tv_terminal;
    /**
     * Holds the last status-update body built in the click handler, which is the only place that
     * writes and sends it.
     */
    private WorkOrderStatusJson workOrderStatus;
    /**
     * The row whose button was pressed last. The click handler sets it, and the CONTINUE case
     * reads it for the dialog text.
     */
    private List suspend;
    /**
     * Non-null once registered in addListener; onDestroy checks this to decide whether to
     * unregister.
     */
    private SuspendReceiver suspendReceiver;

    /**
     * 当数据库中的数据发生改变的时候显示的提示框
     */
    private void showRefreshDialog() {
        // Reached from an OkHttp callback thread, so the dialog is built on the UI thread.
        // Pressing its button reloads from page 1.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("订单已在其他终端更新，请刷新界面");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestData(false);
                        ptrLayout.finishRefresh();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void addListener() {
        // Pull-down reloads page 1 and pull-up fetches the next page. onViewCreated turns pull-up
        // off with setLoadMore(false).
        ptrLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestData(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                requestData(true);
            }
        });
        Tools.monitorRecyclerView(recyclerView, getContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("Suspend_Order");
        // Registered once, however often the view is made.
        if (suspendReceiver == null) {
            suspendReceiver = new SuspendReceiver();
            getContext().registerReceiver(suspendReceiver, filter);
        }
    }

    /**
     * 初始化界面的数据
     */
    public void initData() {
        // Shows the loading dialog that requestData's callbacks hand to Tools.runUI, then loads
        // page 1.
        loadDialog.show();
        requestData(false);
    }

    @Override
    public void lazyLoadData() {
        // isVisible comes from BaseFragment. canLoad keeps this from running before onViewCreated
        // has bound recyclerView and ptrLayout.
        if (canLoad && isVisible) {
            loadDialog.show();
            requestData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on getContext() in addListener, so it is unregistered on the
        // same context.
        if (suspendReceiver != null) {
            getContext().unregisterReceiver(suspendReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: opening the tab loads through initData and this first resume only sets the
        // flag. Coming back from another screen then reloads page 1.
        if (canResume) {
            requestData(false);
            ptrLayout.finishRefresh();
        } else {
            canResume = true;
        }
    }

    /**
     * 视图创建完之后调用，初始化控件的方法
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_terminal = (TextView) getActivity().findViewById(R.id.tv_terminal);
        canLoad = true;
        Tools.setRecyclerViewLayout(recyclerView, getContext());
        ptrLayout.setLoadMore(false);
        // The adapter exists before the first request, because mHandler's REFRESH and LOAD_MORE
        // cases call into it.
        adapter = new SuspendAdapter();
        addListener();
        initData();
    }

    /**
     * 加载网络数据的方法
     */
    @Override
    public void requestData(final boolean isLoadMore) {
        // Example: pages 1 and 2 are shown and a pull-up sets pageNumber to 3. If that page fails
        // or is empty it drops back to 2; a pull-down resets it to 1.
        if (isLoadMore) {
            pageNumber++;
        } else {
            pageNumber = 1;
        }
        // The body carries the company code, a fixed code string, Constants.PAGE_SIZE and the page
        // number as text; gson turns it into the JSON that is posted.
        WorkOrderJson workOrder = new WorkOrderJson(prefsUtil.getCompanyCode(), "10090003", Constants.PAGE_SIZE, pageNumber + "");
        String json = gson.toJson(workOrder);
        RequestBody requestBody = RequestBody.create(Constants.JSON, json);
        // The URL is the base URL, then the WORK_ORDER path, with the session token appended last.
        OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.WORK_ORDER + prefsUtil.getToken(), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both outcomes pass loadDialog to Tools.runUI before any result is handled.
                Tools.runUI(getActivity(), loadDialog);
                loadFailed(isLoadMore);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Tools.runUI(getActivity(), loadDialog);
                try {
                    DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                    // Only status 1 with a non-null list reaches mHandler with the list. Any other
                    // response ends the pull as a failure.
                    if (dataBase != null && dataBase.status == 1) {
                        final java.util.List<List> lists = dataBase.data.workOrderList.list;
                        if (lists != null) {
                            // isLoadMore picks LOAD_MORE or REFRESH as the message code. mHandler
                            // reads the list back under the key "OrderSuspend" given here.
                            Tools.sendMessage(isLoadMore, LOAD_MORE, REFRESH, lists, mHandler, "OrderSuspend");
                        } else {
                            loadFailed(isLoadMore);
                        }
                    } else {
                        loadFailed(isLoadMore);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    // An unreadable body ends the pull through PARSER_ABNORMAL, which also shows a
                    // toast.
                    Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_suspend;
    }

    /**
     * 网络请求完数据分发到界面上的handler
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after onDestroy unbound the views, as when the screen turns,
            // has nothing left to show.
            if (ptrLayout == null) {
                return;
            }
            // Only REFRESH and LOAD_MORE messages carry the list. For the other codes this is null
            // and is not used.
            java.util.List<List> listPersonal = (java.util.List<List>) msg.getData().get("OrderSuspend");
            switch (msg.what) {
                case REFRESH:
                    ptrLayout.finishRefresh();
                    // A refresh replaces every row. setAdapter runs on each refresh, which also
                    // attaches the adapter on the first reply.
                    adapter.setRefreshData(listPersonal);
                    recyclerView.setAdapter(adapter);
                    break;
                case LOAD_MORE:
                    ptrLayout.finishRefreshLoadMore();
                    if (listPersonal.size() > 0) {
                        adapter.setLoadMoreData(listPersonal);
                        // Attaches the adapter if no refresh has done so yet, so the first rows
                        // can come from a load-more.
                        if (recyclerView.getAdapter() != adapter) {
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        // The empty page is asked for again next time.
                        pageNumber--;
                    }
                    break;
                case CONTINUE:
                    // Confirms the continued order by plate number and technician. Closing it
                    // starts a pull-down refresh through autoRefresh, so the list is fetched
                    // again.
                    CustomerDialog dialog = new CustomerDialog(getContext(), true);
                    if (suspend != null) {
                        dialog.setHintMessage("车牌号:" + suspend.carNumber + "已派给" + suspend.userName + "继续维修");
                    }
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ptrLayout.autoRefresh();
                        }
                    });
                    Tools.setDialogWidth(dialog, getActivity());
                    break;
                case PARSER_ABNORMAL:
                    // A parse failure can come from a refresh, a load-more or a button press, so
                    // both animations are ended.
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    DispatcherToast.toast(getContext(), getString(R.string.parser_abnormal));
                    break;
                case LOAD_FAILED:
                    // Ends whichever animation is running; the adapter keeps the rows it had.
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    break;
            }
        }
    };

    /**
     * Ends a pull that brought no page. A failed load-more gives its page number back, so the next
     * one asks for the same page.
     */
    private void loadFailed(boolean isLoadMore) {
        if (isLoadMore) {
            pageNumber--;
        }
        // Goes through mHandler, so the animations are ended on its thread even when this is
        // called from an OkHttp callback.
        mHandler.sendEmptyMessage(LOAD_FAILED);
    }

    /**
     * 数据显示在界面上的adapter
     */
    public class SuspendAdapter extends RecyclerView.Adapter<SuspendAdapter.SuspendViewHolder> {
        /**
         * Starts empty rather than null, so the first setRefreshData or setLoadMoreData can addAll
         * into it.
         */
        private java.util.List<List> suspendList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return suspendList == null ? 0 : suspendList.size();
        }

        public void messageNotice(java.util.List<List> lists){
            // Example: 7 rows show "7". With 0 rows the counter is set to INVISIBLE, which keeps
            // its space in the layout.
            if (lists.size() > 0){
                tv_terminal.setVisibility(View.VISIBLE);
                tv_terminal.setText(lists.size()+"");
            }else {
                tv_terminal.setVisibility(View.INVISIBLE);
            }
        }
        /**
         * Appends a page after the current rows, and the counter then shows the new total: 20 rows
         * plus a page of 5 gives 25.
         */
        public void setLoadMoreData(java.util.List<List> lists) {
            suspendList.addAll(lists);
            messageNotice(suspendList);
            notifyDataSetChanged();
        }

        /**
         * Clears first, so a refresh keeps no rows from earlier pages.
         */
        public void setRefreshData(java.util.List<List> lists) {
            suspendList.clear();
            suspendList.addAll(lists);
            messageNotice(suspendList);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(SuspendViewHolder holder, int position) {
            List suspend = suspendList.get(position);
            // Numbers rows from 1: position 0 with car number A1 shows "1.A1". A null car number
            // shows nothing, not even the index.
            holder.plateNumber.setText(suspend.carNumber == null ? "" : (position + 1) + "." + suspend.carNumber);
            holder.plateNumber.getPaint().setFakeBoldText(true);
            // 这里显示技师和顾问的信息
            String technicianInformation = "";
            // Adds a line for each non-empty name, in the order adviser, technician, station;
            // empty names are skipped.
            holder.technicianInformation.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(suspend.saName))
                technicianInformation += "顾问：" + suspend.saName;
            if (!TextUtils.isEmpty(suspend.userName))
                technicianInformation += "\n技师：" + suspend.userName;
            if (!TextUtils.isEmpty(suspend.stationName))
                technicianInformation += "\n工位：" + suspend.stationName;
            holder.technicianInformation.setText(technicianInformation);
            holder.tvRepairType.setText("维修类型:" + suspend.repairDesc);
            holder.tvSeriesName.setText("车系车型:" + suspend.brandName + " " + suspend.seriesName);

            // A null updateTime leaves only the label.
            holder.entryTime.setText("时间： " + (suspend.updateTime == null ? "" : suspend.updateTime));
            holder.dispatching.setText("继续维修");
            // The row's item rides on the button's tag, so the one shared listener ocl can tell
            // which order was pressed.
            holder.dispatching.setTag(suspend);
            holder.dispatching.setOnClickListener(ocl);
            // Drawable alpha runs from 0 to 255, so 40 makes the background mostly transparent.
            holder.alpha.getBackground().setAlpha(40);
        }

        @Override
        public SuspendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(getContext(), R.layout.item_suspend, null);
            return new SuspendViewHolder(inflate);
        }

        /**
         * 继续维修的点击事件
         */
        private View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadDialog.show();
                // Makes two chained posts: the first fetches the order's start-status details, and
                // the second sends the status update built from them.
                suspend = (List) v.getTag();
                // The request names the order by workOrderCode, together with the company code and
                // a fixed code string.
                WorkOrderStatusSuspendJson suspendJson = new WorkOrderStatusSuspendJson(suspend.workOrderCode, prefsUtil.getCompanyCode(), "10080005");
                String json = gson.toJson(suspendJson);
                RequestBody body = RequestBody.create(Constants.JSON, json);
                String url = Url.getUrl(prefsUtil.getBaseUrl()) + Url.ORDER_PREVIOUS_STATUS + prefsUtil.getToken();
                OkHttpUtil.asynchronousPost(url, body, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure only hands loadDialog to Tools.runUI; nothing else is
                        // shown to the user.
                        Tools.runUI(getActivity(), loadDialog);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Tools.runUI(getActivity(), loadDialog);
                        try {
                            DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                            if (dataBase != null) {
                                // A null result or a status other than 1 ends the chain here with
                                // no message to the user.
                                if (dataBase.status == 1) {
                                    Tools.runUI(getActivity(), loadDialog);
                                    //                现在的工单状态
                                    String orderStartStatus = dataBase.data.details.orderStartStatus;
                                    //                销售人员code
                                    String createUserCode = dataBase.data.details.createUserCode;
                                    //                工位code
                                    String stationCode = dataBase.data.details.stationCode;
                                    // The update body pairs the row's id and status with the user
                                    // and company codes and the three details fields just read.
                                    workOrderStatus = new WorkOrderStatusJson(suspend.id, prefsUtil.getUserCode(), prefsUtil.getCompanyCode(), suspend.status, orderStartStatus, stationCode, createUserCode);
                                    RequestBody requestBody = RequestBody.create(Constants.JSON, gson.toJson(workOrderStatus));
                                    String url = Url.getUrl(prefsUtil.getBaseUrl()) + Url.UPDATE_WORK_ORDER + prefsUtil.getToken();
                                    OkHttpUtil.asynchronousPost(url, requestBody, new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            Tools.runUI(getActivity(), loadDialog);
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            Tools.runUI(getActivity(), loadDialog);
                                            try {
                                                DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                                                if (dataBase == null) {
                                                    // An empty body is as unreadable as a malformed one.
                                                    Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                                                } else if (dataBase.status == 1) {
                                                    Message msg = new Message();
                                                    msg.what = CONTINUE;
                                                    mHandler.sendMessage(msg);
                                                } else if (dataBase.status == 0) {
                                                    showRefreshDialog();
                                                } else {
                                                    // Any other status shows the server's msg if it has
                                                    // one; otherwise nothing is shown.
                                                    if (!TextUtils.isEmpty(dataBase.msg))
                                                        Tools.toastUI(getActivity(), dataBase.msg);
                                                }
                                            } catch (JsonParseException e) {
                                                Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (JsonParseException e) {
                            Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                        }
                    }
                });
            }
        };


        /**
         * Holds one row's views. ButterKnife.bind in the constructor fills these fields through
         * the view binding for this class.
         */
        public class SuspendViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.plate_number)
            TextView plateNumber;
            @BindView(R.id.entry_time)
            TextView entryTime;
            @BindView(R.id.dispatching)
            TextView dispatching;
            @BindView(R.id.alpha)
            RelativeLayout alpha;
            @BindView(R.id.technician_information)
            TextView technicianInformation;
            @BindView(R.id.status)
            TextView status;
            @BindView(R.id.tv_repair_type)
            TextView tvRepairType;
            @BindView(R.id.tv_series_name)
            TextView tvSeriesName;

            public SuspendViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Any "Suspend_Order" broadcast reruns onResume, which reloads page 1 once the first resume
     * has passed.
     */
    class SuspendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onResume();
        }
    }
}
