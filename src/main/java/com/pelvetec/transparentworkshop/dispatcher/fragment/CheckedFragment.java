/*
 * Shows a paged list of work orders fetched with the filter code "10090004", refreshed by pulling
 * down and extended by pulling up. requestData posts on OkHttp's thread, and its replies reach
 * mHandler as messages, so CheckedAdapter and the views are only changed inside handleMessage. The
 * adapter picks one of two row layouts from each order's status code. Rows with three of the codes
 * get buttons: one opens DispatcherActivity, the other runs two chained posts and then shows a
 * success dialog that triggers a refresh. messageNotice shows how many loaded orders carry those
 * three codes on a badge in the activity, and a "Check_Order" broadcast reloads the list through
 * onResume.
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
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherActivity;
import com.pelvetec.transparentworkshop.dispatcher.bean.DataBase;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CheckedFragment extends BaseFragment {

    /**
     * Message codes for mHandler. REFRESH and LOAD_MORE carry the order list under the
     * "OrderChecked" key that handleMessage reads; the other codes carry no list.
     */
    private static final int REFRESH = 0;
    private static final int LOAD_MORE = 1;
    private static final int CHECKED = 2;
    private static final int PARSER_ABNORMAL = 3;
    private static final int LOAD_FAILED = 4;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_layout)
    MaterialRefreshLayout ptrLayout;
    private CheckedAdapter adapter;
    private boolean canLoad;
    /**
     * The 1-based page of the latest request. It is set to 1 on refresh and raised before each
     * load-more, then lowered again when that load-more fails or comes back empty. For example, at
     * page 2 a load-more asks for page 3; if that is empty, the count goes back to 2, so the next
     * pull asks for page 3 again.
     */
    private int pageNumber = 1;
    private CheckReceiver checkReceiver;
    private TextView tv_check;
    private List<String> messageNumbers = new ArrayList<>();//需要提示的工单状态
    /**
     * Built with the default constructor, so its messages run on the thread that created the
     * fragment. That is how results from OkHttp's thread get back to the views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after onDestroy unbound the views, as when the screen turns,
            // has nothing left to show.
            if (ptrLayout == null) {
                return;
            }
            // This is null for CHECKED, PARSER_ABNORMAL and LOAD_FAILED, which never read it.
            List<com.pelvetec.transparentworkshop.dispatcher.bean.List> checked = (List<com.pelvetec.transparentworkshop.dispatcher.bean.List>) msg.getData().get("OrderChecked");
            switch (msg.what) {
                //下拉刷新
                case REFRESH:
                    ptrLayout.finishRefresh();
                    adapter.setRefreshData(checked);
                    // Setting the adapter on every refresh also covers the first reply, when
                    // nothing is attached yet.
                    recyclerView.setAdapter(adapter);
                    break;
                //上拉加载
                case LOAD_MORE:
                    ptrLayout.finishRefreshLoadMore();
                    if (checked.size() > 0) {
                        adapter.setLoadMoreData(checked);
                        // Attaching only when needed keeps the scroll position while more pages
                        // are appended.
                        if (recyclerView.getAdapter() != adapter) {
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        // The empty page is asked for again next time.
                        pageNumber--;
                    }
                    break;
                case CHECKED:
                    // CHECKED is sent only by the last step of checkedClickListener, after the
                    // order's status has been changed on the server.
                    CustomerDialog dialog = new CustomerDialog(getContext(), true);
                    dialog.setHintMessage("您已成功推送消息给顾问");
                    dialog.show();
                    // ptrLayout.autoRefresh() runs only after the user closes the success dialog.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            ptrLayout.autoRefresh();
                        }
                    });
                    // The width is set after show().
                    Tools.setDialogWidth(dialog, getActivity());
                    break;
                // The handler does not know which pull was running, so it ends both the refresh
                // and the load-more spinners.
                case PARSER_ABNORMAL://解析异常
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    DispatcherToast.toast(getContext(), getString(R.string.parser_abnormal));
                    break;
                case LOAD_FAILED:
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
        // This is called from OkHttp's thread; the message hands the spinner cleanup to mHandler.
        mHandler.sendEmptyMessage(LOAD_FAILED);
    }
    /**
     * One Intent is reused for every click; its "Item_Checked" extra is overwritten with the
     * tapped order each time.
     */
    private Intent intent;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_checked;
    }

    @Override
    public void addListener() {
        ptrLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新

                requestData(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                //上拉加载
                requestData(true);
            }
        });
        Tools.monitorRecyclerView(recyclerView, getContext());
        //注册查询订单的广播
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with exactly this action string reach CheckReceiver.
        intentFilter.addAction("Check_Order");
        // Registered once, however often the view is made.
        if (checkReceiver == null) {
            checkReceiver = new CheckReceiver();
            // The matching unregister is in onDestroy.
            getContext().registerReceiver(checkReceiver, intentFilter);
        }
    }

    /**
     * Every reply path of requestData passes loadDialog to Tools.runUI, so the dialog shown here
     * is handed on whatever the outcome.
     */
    public void initData() {
        loadDialog.show();
        requestData(false);
    }

    @Override
    public void lazyLoadData() {
        // Loads only once onViewCreated has set canLoad, and only while BaseFragment's isVisible
        // is true.
        if (canLoad && isVisible) {
            loadDialog.show();
            requestData(false);
        }
    }

    /**
     * 添加提示工单数据
     */
    public void messageNotice(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> checkedList) {
        // Counts every loaded row whose status is 10080007, 10080009 or 10080011, repeats
        // included. For example, statuses 10080007, 10080012 and 10080011 show "2" on the badge.
        // The adapter passes its whole list, so the count covers all loaded pages and not only the
        // newest one.
        messageNumbers.clear();
        if (checkedList.size() > 0) {
            for (int i = 0; i < checkedList.size(); i++) {
                String orderStatus = checkedList.get(i).status;
                switch (orderStatus) {
                    case "10080007":
                    case "10080009":
                    case "10080011":
                        messageNumbers.add(orderStatus);
                        break;
                }
            }
            if (messageNumbers.size()>0){
                tv_check.setVisibility(View.VISIBLE);
                tv_check.setText(""+messageNumbers.size());
            }else{
                // INVISIBLE hides the badge but keeps its space in the layout.
                tv_check.setVisibility(View.INVISIBLE);
            }
        }else{
            tv_check.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, since the receiver is only made in addListener.
        if (checkReceiver != null) {
            getContext().unregisterReceiver(checkReceiver);
        }
    }

    /**
     * The first onResume is skipped because onViewCreated has already loaded. Later resumes, such
     * as coming back from DispatcherActivity or a call from CheckReceiver, reload page 1.
     */
    private boolean canResume;

    @Override
    public void onResume() {
        super.onResume();
        if (canResume) {
            requestData(false);
            // The spinner is ended straight away; the fresh rows still arrive later as a REFRESH
            // message.
            ptrLayout.finishRefresh();
        } else {
            canResume = true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the activity's layout, not the fragment's, so the host activity must
        // contain R.id.tv_check for messageNotice to work.
        tv_check = (TextView) getActivity().findViewById(R.id.tv_check);
        canLoad = true;
        //设置RecyclerView的布局管理者
        Tools.setRecyclerViewLayout(recyclerView, getContext());
        ptrLayout.setLoadMore(false);
        // The adapter must exist before initData, because the reply to that first request writes
        // into it.
        adapter = new CheckedAdapter();
        addListener();
        initData();

    }

    /**
     * 请求数据
     *
     * @param isLoadMore 是否上拉加载
     */
    @Override
    public void requestData(final boolean isLoadMore) {
        // Load-more advances the page before the request, and refresh starts over at page 1.
        // Failed or empty load-mores undo the advance.
        if (isLoadMore) {//上拉加载
            pageNumber++;
        } else {//下拉刷新
            pageNumber = 1;
        }
        //请求状态为10090004的工单
        WorkOrderJson workOrderJson = new WorkOrderJson(prefsUtil.getCompanyCode(), "10090004", Constants.PAGE_SIZE, pageNumber + "");
        String json = gson.toJson(workOrderJson);
        RequestBody requestBody = RequestBody.create(Constants.JSON, json);
        // The token is appended straight after the path.
        OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.WORK_ORDER + prefsUtil.getToken(), requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the list stays as it was.
                Tools.runUI(getActivity(), loadDialog);
                loadFailed(isLoadMore);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is handed on before parsing, so a parse error does not leave it to a
                // later step.
                Tools.runUI(getActivity(), loadDialog);
                try {
                    DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                    // A status other than 1, or a null list, ends the pull as a failure, and the
                    // list keeps its old contents. Only JsonParseException is caught here.
                    if (dataBase != null && dataBase.status == 1) {
                        // With status 1, data and workOrderList are used without a null check;
                        // only the list itself is checked.
                        List<com.pelvetec.transparentworkshop.dispatcher.bean.List> orderChecked = dataBase.data.workOrderList.list;
                        if (orderChecked != null) {
                            // Gets isLoadMore together with both codes and the "OrderChecked" key
                            // that handleMessage reads for REFRESH and LOAD_MORE.
                            Tools.sendMessage(isLoadMore, LOAD_MORE, REFRESH, orderChecked, mHandler, "OrderChecked");
                        } else {
                            loadFailed(isLoadMore);
                        }
                    } else {
                        loadFailed(isLoadMore);
                    }
                } catch (JsonParseException e) {
                    //解析异常
                    e.printStackTrace();
                    Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                }
            }
        });
    }


    /**
     * Holds the rows of every loaded page in one list; a refresh replaces the list and a load-more
     * appends to it. notifyDataSetChanged redraws all rows either way.
     */
    public class CheckedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<com.pelvetec.transparentworkshop.dispatcher.bean.List> checkedList = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Every status must be non-null. A code other than the four below gets the plain row
            // of type 0, which shows the status text.
            String orderStatus = checkedList.get(position).status;
            // Worked cases: "10080012" gives type 0 and returns 0; "10080009" gives type 1 and
            // returns 1; "10080002" leaves type at -1 and reaches the final return 0.
            int type = -1;
            switch (orderStatus) {
                case "10080012":
                    type = 0;
                    break;
                case "10080007":
                case "10080009":
                case "10080011":
                    type = 1;
                    break;
            }
            switch (type) {
                case 0:
                    return 0;
                case 1:
                case 2:
                case 3:
                    return 1;

            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new CheckedViewHolder(View.inflate(getContext(), R.layout.item_undispatched, null));
                case 1:
                    return new CheckedViewHolderOther(View.inflate(getContext(), R.layout.item_checked, null));
            }
            // Not reached in practice, because getItemViewType only returns 0 or 1.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            com.pelvetec.transparentworkshop.dispatcher.bean.List checked = checkedList.get(position);
            // The view type is worked out again from the status, so it matches the holder that
            // onCreateViewHolder made for this position.
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case 0:
                    CheckedViewHolder checkedViewHolder = (CheckedViewHolder) holder;
                    checkedViewHolder.tvRepairType.setText("维修类型:" + checked.repairDesc);
                    checkedViewHolder.tvSeriesName.setText("车系车型:" + checked.brandName + " " + checked.seriesName);
                    // The plate is numbered from 1 by position. Position 0 with plate P shows
                    // "1.P"; a null plate leaves the text empty and drops the number too.
                    checkedViewHolder.plateNumber.setText((checked.carNumber == null ? "" : position + 1 + "." + checked.carNumber));
                    checkedViewHolder.plateNumber.getPaint().setFakeBoldText(true);
                    checkedViewHolder.technicianInformation.setVisibility(View.VISIBLE);
                    // The plain row shows the station and, labelled as adviser, userName. A null
                    // field becomes blank, but an empty userName still shows the label.
                    checkedViewHolder.technicianInformation.setText((checked.stationName == null ? "" : checked.stationName) + "  " + (checked.userName == null ? "" : "顾问：" + checked.userName));
                    checkedViewHolder.entryTime.setText("时间:" + (checked.updateTime == null ? "" : checked.updateTime));
                    checkedViewHolder.dispatching.setVisibility(View.GONE);
                    checkedViewHolder.status.setVisibility(View.VISIBLE);
                    checkedViewHolder.status.setText(checked.orderStatus);
                    // Alpha 40 is on the drawable's 0–255 scale and makes the background mostly
                    // see-through.
                    checkedViewHolder.alpha.getBackground().setAlpha(40);
                    break;
                case 1:
                    CheckedViewHolderOther checkedViewHolderOther = (CheckedViewHolderOther) holder;
                    checkedViewHolderOther.tvRepairType.setText("维修类型:" + checked.repairDesc);
                    checkedViewHolderOther.tvSeriesName.setText("车系车型:" + checked.brandName + " " + checked.seriesName);
                    checkedViewHolderOther.plateNumber.setText((checked.carNumber == null ? "" : position + 1 + "." + checked.carNumber));
                    checkedViewHolderOther.plateNumber.getPaint().setFakeBoldText(true);
                    checkedViewHolderOther.technicianInformation.setVisibility(View.VISIBLE);
                    String technicianInformation = "";
                    // On these rows userName is labelled as the technician and saName as the
                    // adviser. TextUtils.isEmpty treats null and "" alike: with an empty userName
                    // and saName X, the text is "    顾问：X", leading spaces included.
                    technicianInformation = TextUtils.isEmpty(checked.userName) ? "" : "技师：" + checked.userName;
                    technicianInformation = technicianInformation + (TextUtils.isEmpty(checked.saName) ? "" : "    顾问：" + checked.saName);
                    checkedViewHolderOther.technicianInformation.setText(technicianInformation);
                    checkedViewHolderOther.entryTime.setText("时间:" + (checked.updateTime == null ? "" : checked.updateTime));
                    checkedViewHolderOther.alpha.getBackground().setAlpha(40);
                    checkedViewHolderOther.continueDispatcher.setVisibility(View.VISIBLE);
                    checkedViewHolderOther.continueDispatcher.setText("继续派工");
                    // Both buttons share one listener each, and the listener finds its order
                    // through this tag, so each bind must set the tag again for a recycled holder.
                    checkedViewHolderOther.continueDispatcher.setTag(checked);
                    checkedViewHolderOther.continueDispatcher.setOnClickListener(dispatchClickListener);
                    checkedViewHolderOther.carChecked.setVisibility(View.VISIBLE);
                    checkedViewHolderOther.carChecked.setText("车辆完检");
                    checkedViewHolderOther.carChecked.setTag(checked);
                    checkedViewHolderOther.carChecked.setOnClickListener(checkedClickListener);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return checkedList == null ? 0 : checkedList.size();
        }

        /**
         * Appends a page and recounts the badge over everything loaded so far.
         */
        public void setLoadMoreData(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> checkedList) {
            this.checkedList.addAll(checkedList);
            messageNotice(this.checkedList);
            notifyDataSetChanged();
        }

        /**
         * Replaces the rows with a fresh first page.
         */
        public void setRefreshData(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> checkedList) {
            this.checkedList.clear();
            this.checkedList.addAll(checkedList);
            messageNotice(this.checkedList);
            notifyDataSetChanged();
        }

        /**
         * Filled by ButterKnife.bind through
         * CheckedFragment$CheckedAdapter$CheckedViewHolder_ViewBinding.
         */
        public class CheckedViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.plate_number)//车牌号
                    TextView plateNumber;
            @BindView(R.id.entry_time)//入场时间
                    TextView entryTime;
            @BindView(R.id.dispatching)//派工
                    TextView dispatching;
            @BindView(R.id.alpha)
                    RelativeLayout alpha;
            @BindView(R.id.technician_information)//技师信息
                    TextView technicianInformation;
            @BindView(R.id.status)//工单状态
                    TextView status;
            @BindView(R.id.tv_repair_type)//维修类型
                    TextView tvRepairType;
            @BindView(R.id.tv_series_name)//车系车型
                    TextView tvSeriesName;

            public CheckedViewHolder(View inflate) {
                super(inflate);
                ButterKnife.bind(this, inflate);
            }
        }


        /**
         * Filled through CheckedFragment$CheckedAdapter$CheckedViewHolderOther_ViewBinding. The
         * two buttons only exist on this layout.
         */
        public class CheckedViewHolderOther extends RecyclerView.ViewHolder {
            @BindView(R.id.plate_number)//车牌号
                    TextView plateNumber;
            @BindView(R.id.entry_time)//入场时间
                    TextView entryTime;
            @BindView(R.id.alpha)
                    RelativeLayout alpha;
            @BindView(R.id.technician_information)//技师信息
                    TextView technicianInformation;
            @BindView(R.id.continue_dispatcher)//继续派工
                    TextView continueDispatcher;
            @BindView(R.id.car_checked)//车辆完检
                    TextView carChecked;
            @BindView(R.id.tv_repair_type)//维修类型
                    TextView tvRepairType;
            @BindView(R.id.tv_series_name)//车系车型
                    TextView tvSeriesName;

            public CheckedViewHolderOther(View inflate) {
                super(inflate);
                ButterKnife.bind(this, inflate);
            }
        }
    }


    private View.OnClickListener dispatchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the order set in onBindViewHolder.
            final com.pelvetec.transparentworkshop.dispatcher.bean.List checked = (com.pelvetec.transparentworkshop.dispatcher.bean.List) view.getTag();
            if (intent == null) {
                intent = new Intent(getContext(), DispatcherActivity.class);
            }
            intent.putExtra("Item_Checked", checked);
            getContext().startActivity(intent);
        }
    };
    private View.OnClickListener checkedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Runs two posts in a row. The first sends the order's code with "10080002" and reads
            // createUserCode from the reply's details. The second changes the order from its
            // current status to "10080012", which moves it to the plain row after the refresh.
            // loadDialog goes to Tools.runUI exactly once on every path: in the outer callback for
            // failures and early exits, otherwise in the inner callback.
            loadDialog.show();
            final com.pelvetec.transparentworkshop.dispatcher.bean.List checked = (com.pelvetec.transparentworkshop.dispatcher.bean.List) view.getTag();
            WorkOrderStatusSuspendJson workOrderStatusSuspendJson = new WorkOrderStatusSuspendJson(checked.workOrderCode, prefsUtil.getCompanyCode(), "10080002");
            String json = gson.toJson(workOrderStatusSuspendJson);
            RequestBody requestBody = RequestBody.create(Constants.JSON, json);
            OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.ORDER_PREVIOUS_STATUS + prefsUtil.getToken(), requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Tools.runUI(getActivity(), loadDialog);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                        if (dataBase != null) {
                            if (dataBase.status == 1) {
                                if (dataBase.data != null && dataBase.data.details != null) {
                                    String userCode = dataBase.data.details.createUserCode;
                                    // The arguments are the order id, the current user, the
                                    // company, the old status, the new status "10080012", an empty
                                    // string and the creator code from the first reply.
                                    WorkOrderStatusJson workOrderStatusJson = new WorkOrderStatusJson(checked.id, prefsUtil.getUserCode(), prefsUtil.getCompanyCode(), checked.status, "10080012", "", userCode);
                                    String json = gson.toJson(workOrderStatusJson);
                                    RequestBody requestBody = RequestBody.create(Constants.JSON, json);
                                    OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.UPDATE_WORK_ORDER + prefsUtil.getToken(), requestBody, new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            Tools.runUI(getActivity(), loadDialog);
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            Tools.runUI(getActivity(), loadDialog);
                                            try {
                                                DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                                                if (dataBase != null) {
                                                    if (dataBase.status == 1) {
                                                        // The handler shows the success dialog, and closing
                                                        // it refreshes the list.
                                                        Message message = new Message();
                                                        message.what = CHECKED;
                                                        mHandler.sendMessage(message);
                                                    } else if (dataBase.status == 0) {
                                                        // Status 0 means the order was changed elsewhere.
                                                        // Any other status only shows a toast when the
                                                        // server sent a message.
                                                        showRefreshDialog();
                                                    } else if (!TextUtils.isEmpty(dataBase.msg)) {
                                                        Tools.toastUI(getActivity(), dataBase.msg);
                                                    }
                                                }
                                            } catch (JsonParseException e) {
                                                //解析异常
                                                e.printStackTrace();
                                                Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                                            }
                                        }
                                    });
                                } else {
                                    Tools.runUI(getActivity(), loadDialog);
                                }
                            } else {
                                Tools.runUI(getActivity(), loadDialog);
                            }
                        } else {
                            Tools.runUI(getActivity(), loadDialog);
                        }
                    } catch (JsonParseException e) {
                        //解析异常
                        e.printStackTrace();
                        Tools.runUI(getActivity(), loadDialog);
                        Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                    }
                }
            });
        }
    };

    /**
     * 订单已处于其他终端  显示对话框提示刷新界面
     */
    private void showRefreshDialog() {
        // The caller is OkHttp's thread, so building the dialog must be moved to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("订单已在其他终端更新，请刷新界面");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        di.dismiss();
                        // Reloads page 1 in the same way as a later onResume.
                        requestData(false);
                        ptrLayout.finishRefresh();
                    }
                });
                builder.show();
            }
        });

    }

    //检车接收者
    private class CheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After the first resume this reloads page 1. Before it, the call only sets canResume.
            CheckedFragment.this.onResume();
        }
    }
}
