/*
 * Searches work orders by the text typed in searchOrder and lists the results in a RecyclerView
 * whose row layout and buttons follow each order's status code. A search starts from the search
 * button, a pull to refresh, onResume or an Order_Status broadcast; requestSearchOrder posts a
 * JSON request, and its OkHttp callback hands the parsed list or a failure code to mHandler, which
 * ends the pull indicators and fills SearchOrderAdapter. pageNumber is shared by all these paths
 * and is rewound when a load-more brings nothing. Row buttons either open DispatcherActivity with
 * the row's order or run a two-request chain, previous-status lookup then order update, whose
 * outcome comes back as a CONTINUE or CHECKED message, a refresh prompt or a toast.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.BaseActivity;
import com.pelvetec.transparentworkshop.dispatcher.bean.DataBase;
import com.pelvetec.transparentworkshop.dispatcher.bean.List;
import com.pelvetec.transparentworkshop.dispatcher.bean.SearchOrderJson;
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

/**
 * gson, prefsUtil, parserJsonUtil and loadProgressDialog are used here without being declared in
 * this class, so they come from BaseActivity; every request reads the base URL, company code and
 * token from prefsUtil.
 */
public class SearchOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by Butter Knife from the layout named in getContentViewId; addListener, init and
     * mHandler touch these views, so binding has to happen before them.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.search_order)
    EditText searchOrder;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.ptr_layout)
    MaterialRefreshLayout ptrLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private InputMethodManager imm;
    /**
     * Row whose suspend button was tapped last; ocl_suspend sets it before its first request, the
     * second request reads its id and status, and the CONTINUE dialog reads its order number and
     * user name, so a later tap replaces what those steps see.
     */
    private List suspend;
    /**
     * Created in addListener before the text watcher is attached, since emptying the field calls
     * clearData on it and mHandler fills it with results.
     */
    private SearchOrderAdapter searchOrderAdapter;
    /**
     * Message codes handled by mHandler. REFRESH, LOAD_MORE and PARSER_ABNORMAL are also passed to
     * the Tools helpers, so all six values must stay distinct.
     */
    private static final int LOAD_MORE = 1;
    private static final int REFRESH = 0;
    private static final int CONTINUE = 2;
    private static final int CHECKED = 3;
    /**
     * Page number sent with the next search, starting at 1. For example, with page 2 shown a
     * load-more asks for 3; a failure or an empty page brings it back to 2, while any refresh sets
     * it to 1 again.
     */
    private int pageNumber = 1;
    private static final int PARSER_ABNORMAL = 5;
    private static final int LOAD_FAILED = 6;
    private OrderReceiver receiver;
    /**
     * Holds the last Intent built by a row's dispatch or continue-dispatch button.
     */
    private Intent intent;

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_order;
    }

    /**
     * Creates the adapter, wires the search field, buttons, pull layout and list, and registers
     * OrderReceiver; it must run once per activity, since onDestroy unregisters only the receiver
     * stored last.
     */
    @Override
    public void addListener() {
        searchOrderAdapter = new SearchOrderAdapter();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//搜索框上的软键盘
        searchOrder.addTextChangedListener(mTextChangedListener);
        close.setOnClickListener(this);
        back.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        ptrLayout.setLoadMore(false);
        ptrLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh asks for page 1 with the trimmed query; with an empty field no request
                // is sent.
                String keyList = searchOrder.getText().toString().trim();
                if (!TextUtils.isEmpty(keyList)) requestSearchOrder(keyList, false);

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Same as refresh but with isLoadMore true, so requestSearchOrder moves to the
                // next page and the reply is appended.
                super.onRefreshLoadMore(materialRefreshLayout);
                String keyList = searchOrder.getText().toString().trim();
                if (!TextUtils.isEmpty(keyList)) requestSearchOrder(keyList, true);
            }
        });
        // Returning false leaves the touch unconsumed, so the list still scrolls and takes clicks
        // while the keyboard is hidden.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏软键盘
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchOrder.getWindowToken(), 0);
                }
                return false;
            }
        });
        // OrderReceiver listens for Order_Status broadcasts for the life of the screen and is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Order_Status");
        receiver = new OrderReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * addListener runs first so the adapter and listeners exist before Tools sets up the list's
     * layout and scroll monitoring.
     */
    @Override
    public void init() {
        addListener();
        Tools.setRecyclerViewLayout(recyclerView, this);
        Tools.monitorRecyclerView(recyclerView, this);
    }

    /**
     * Sends one page of search results for orderNo; isLoadMore picks both the page number and
     * which message code the reply is posted under.
     */
    private void requestSearchOrder(String orderNo, final boolean isLoadMore) {
        if (isLoadMore) {
            pageNumber++;
        } else {
            pageNumber = 1;
        }
        // Page size comes from Constants.PAGE_SIZE and the page number is sent as a string, e.g.
        // page 3 goes as "3".
        SearchOrderJson searchOrderJson = new SearchOrderJson("1010001", orderNo, prefsUtil.getCompanyCode(),
                "", Constants.PAGE_SIZE, pageNumber + "");
        RequestBody body = RequestBody.create(Constants.JSON, gson.toJson(searchOrderJson));
        // The token is appended straight after the search path on the base URL taken from
        // prefsUtil.
        OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.SEARCH_ORDER +
                prefsUtil.getToken(), body, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure hands the progress dialog to Tools.runUI and then rewinds a
                // load-more through loadFailed.
                Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                loadFailed(isLoadMore);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                try {
                    // The body is read a single time as a string; a JsonParseException from
                    // parsing lands in the catch below.
                    DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                    // Only status 1 with a non-null list updates the screen. Any other status, or
                    // a null list, leaves the current results as they are and ends the pull.
                    if (dataBase != null && dataBase.status == 1) {
                        java.util.List<List> list = dataBase.data.workOrderList.list;
                        // mHandler reads the list back under the key "SearchOrder", the same
                        // string passed to Tools.sendMessage here, so the two must stay equal.
                        if (list != null)
                            Tools.sendMessage(isLoadMore, LOAD_MORE, REFRESH, list, mHandler, "SearchOrder");
                        else
                            loadFailed(isLoadMore);
                    } else {
                        loadFailed(isLoadMore);
                    }
                } catch (JsonParseException e) {
                    // A parse failure posts PARSER_ABNORMAL, which ends both pull indicators and
                    // shows a toast instead of changing the rows.
                    e.printStackTrace();
                    Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                }
            }
        });
    }

    /**
     * Ends a pull that brought no page. A failed load-more gives its page number back, so the next
     * one asks for the same page.
     */
    private void loadFailed(boolean isLoadMore) {
        if (isLoadMore) {
            pageNumber--;
        }
        // LOAD_FAILED only ends the refresh and load-more indicators; the rows on screen are kept.
        mHandler.sendEmptyMessage(LOAD_FAILED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.close:
                // Emptying the field runs the watcher's empty branch, which clears the rows and
                // hides the close and search buttons.
                searchOrder.setText("");
                break;

            case R.id.btn_search:
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchOrder.getWindowToken(), 0);
                }
                // Only this path shows the progress dialog before searching; pull, resume and
                // broadcast searches do not, though every search reply still passes the dialog to
                // Tools.runUI.
                String editable = searchOrder.getText().toString().trim();
                if (!TextUtils.isEmpty(editable)) {
                    loadProgressDialog.show();
                    requestSearchOrder(editable, false);
                }
                break;
        }
    }

    /**
     * Only afterTextChanged does work; typing never starts a search, it only shows or hides the
     * buttons and resets the list.
     */
    private TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable text) {
            if (searchOrder.getText().toString().trim().length() > 0) {
                close.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
            } else {
                //显示软键盘在searchOrder控件上
                if (imm != null) {
                    imm.showSoftInput(searchOrder, InputMethodManager.SHOW_FORCED);
                }
                // Clearing the adapter and setting it again empties the list whenever the field
                // holds nothing or only whitespace.
                searchOrderAdapter.clearData();
                recyclerView.setAdapter(searchOrderAdapter);
                close.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Created with the activity, so it handles messages on the thread that built it; the network
     * callbacks reach the views only through it, Tools helpers or runOnUiThread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after onDestroy unbound the views, when the user has left the
            // screen, has nothing left to show.
            if (ptrLayout == null) {
                return;
            }
            // getData() creates an empty Bundle when none was attached, so messages without data,
            // such as LOAD_FAILED, CHECKED and CONTINUE, yield null here, which those cases never
            // read.
            java.util.List<List> searchOrderList = (java.util.List<List>) msg.getData().get("SearchOrder");
            switch (msg.what) {
                // REFRESH replaces every row with the new page and sets the adapter again.
                case REFRESH:
                    ptrLayout.finishRefresh();
                    searchOrderAdapter.setRefreshData(searchOrderList);
                    recyclerView.setAdapter(searchOrderAdapter);
                    break;
                case LOAD_MORE:
                    ptrLayout.finishRefreshLoadMore();
                    // An empty page leaves the current rows unchanged, and is asked for again
                    // next time.
                    if (searchOrderList.size() > 0) {
                        searchOrderAdapter.setLoadMoreData(searchOrderList);
                        // The adapter is set again only when a different one is attached;
                        // otherwise the appended rows show through notifyDataSetChanged alone.
                        if (recyclerView.getAdapter() != searchOrderAdapter) {
                            recyclerView.setAdapter(searchOrderAdapter);
                        }
                    } else {
                        pageNumber--;
                    }
                    break;
                // Parse failures can come from a search or from a row's request chain, so both
                // indicators are ended.
                case PARSER_ABNORMAL:
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    DispatcherToast.toast(SearchOrderActivity.this, getString(R.string.parser_abnormal));
                    break;
                case LOAD_FAILED:
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    break;
                // CHECKED follows a successful ocl_checked update; once the confirmation dialog is
                // dismissed the current query is searched again from page 1, if the field is not
                // empty.
                case CHECKED:
                    CustomerDialog customerDialog = new CustomerDialog(SearchOrderActivity.this, true);
                    customerDialog.setHintMessage("您已成功推送消息给顾问");
                    customerDialog.show();
                    customerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            String keyList = searchOrder.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyList)) {
                                requestSearchOrder(keyList, false);
                                ptrLayout.autoRefresh();
                            }
                        }
                    });
                    Tools.setDialogWidth(customerDialog, SearchOrderActivity.this);
                    break;
                // CONTINUE follows a successful ocl_suspend update; the message names the order
                // number and user of the row in suspend, and is left unset if suspend is null.
                case CONTINUE:
                    CustomerDialog customerDialog1 = new CustomerDialog(SearchOrderActivity.this, true);
                    if (suspend != null) {
                        customerDialog1.setHintMessage("工单号:" + suspend.workOrderNo + "已派给" + suspend.userName + "继续维修");
                    }
                    customerDialog1.show();
                    customerDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            String keyList = searchOrder.getText().toString().trim();
                            if (!TextUtils.isEmpty(keyList)) {
                                requestSearchOrder(keyList, false);
                                ptrLayout.autoRefresh();
                            }
                        }
                    });
                    //设置dialog的宽度随屏幕大小而变化
                    Tools.setDialogWidth(customerDialog1, SearchOrderActivity.this);
                    break;
            }

        }
    };

    /**
     * receiver is null if addListener never ran, so there is nothing to unregister in that case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    /**
     * Calls onResume directly, so an Order_Status broadcast re-runs the current query from page 1
     * just as coming back to the screen does.
     */
    private class OrderReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            onResume();
        }
    }

    /**
     * Searching again on every resume shows changes made elsewhere, for example after
     * DispatcherActivity returns; an empty field skips the request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String keyList = searchOrder.getText().toString().trim();
        if (!TextUtils.isEmpty(keyList)) {
            requestSearchOrder(keyList, false);
            ptrLayout.finishRefresh();
        }
    }

    /**
     * Keeps the current result rows, maps each row's status string to one of five view types, and
     * binds each type's holder, attaching the row as a tag to the buttons it shows.
     */
    public class SearchOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Never replaced, only cleared or extended, so the position passed to getItemViewType and
         * onBindViewHolder indexes into this same list.
         */
        private java.util.List<List> searchOrderList = new ArrayList<>();

        /**
         * View type 1, built on item_undispatched; shows station, user and status text with its
         * button hidden.
         */
        public class DispatchedViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.plate_number)
            TextView plateNumber;
            @BindView(R.id.technician_information)
            TextView technicianInformation;
            @BindView(R.id.entry_time)
            TextView entryTime;
            @BindView(R.id.dispatching)
            TextView dispatching;
            @BindView(R.id.status)
            TextView status;
            @BindView(R.id.alpha)
            RelativeLayout alpha;

            public DispatchedViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * View type 0, built on item_undispatched; its dispatching button opens
         * DispatcherActivity.
         */
        public class Un_dispatchedViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.plate_number)
            TextView plateNumber;
            @BindView(R.id.technician_information)
            TextView technicianInformation;
            @BindView(R.id.entry_time)
            TextView entryTime;
            @BindView(R.id.dispatching)
            TextView dispatching;
            @BindView(R.id.status)
            TextView status;
            @BindView(R.id.alpha)
            RelativeLayout alpha;

            public Un_dispatchedViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * View type 2, built on item_suspend; its dispatching button starts the ocl_suspend
         * request chain.
         */
        public class SuspendViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.plate_number)
            TextView plateNumber;
            @BindView(R.id.technician_information)
            TextView technicianInformation;
            @BindView(R.id.entry_time)
            TextView entryTime;
            @BindView(R.id.dispatching)
            TextView dispatching;
            @BindView(R.id.status)
            TextView status;
            @BindView(R.id.alpha)
            RelativeLayout alpha;

            public SuspendViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * View type 3, built on item_undispatched like types 0 and 1, but also binds
         * continue_dispatcher and car_checked from it.
         */
        public class CheckViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.plate_number)
            TextView plateNumber;
            @BindView(R.id.technician_information)
            TextView technicianInformation;
            @BindView(R.id.entry_time)
            TextView entryTime;
            @BindView(R.id.continue_dispatcher)
            TextView continueDispatcher;
            @BindView(R.id.car_checked)
            TextView carChecked;
            @BindView(R.id.dispatching)
            TextView dispatching;
            @BindView(R.id.status)
            TextView status;
            @BindView(R.id.alpha)
            RelativeLayout alpha;

            public CheckViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * View type 4, built on item_checked; has the continueDispatcher and carChecked buttons
         * but no dispatching or status views.
         */
        public class CheckOtherViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.plate_number)
            TextView plateNumber;
            @BindView(R.id.technician_information)
            TextView technicianInformation;
            @BindView(R.id.entry_time)
            TextView entryTime;
            @BindView(R.id.continue_dispatcher)
            TextView continueDispatcher;
            @BindView(R.id.car_checked)
            TextView carChecked;
            @BindView(R.id.alpha)
            RelativeLayout alpha;

            public CheckOtherViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Types 0, 1 and 3 share item_undispatched and differ only in the holder class, and so in
         * how onBindViewHolder fills the row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0:
                    view = View.inflate(SearchOrderActivity.this, R.layout.item_undispatched, null);
                    return new Un_dispatchedViewHolder(view);
                case 1:
                    view = View.inflate(SearchOrderActivity.this, R.layout.item_undispatched, null);
                    return new DispatchedViewHolder(view);
                case 2:
                    view = View.inflate(SearchOrderActivity.this, R.layout.item_suspend, null);
                    return new SuspendViewHolder(view);
                case 3:
                    view = View.inflate(SearchOrderActivity.this, R.layout.item_undispatched, null);
                    return new CheckViewHolder(view);
                case 4:
                    view = View.inflate(SearchOrderActivity.this, R.layout.item_checked, null);
                    return new CheckOtherViewHolder(view);
            }
            // getItemViewType only returns 0 to 4, so this line is not reached for rows of this
            // adapter.
            return null;
        }

        /**
         * Traces a row's status string to its type: for example "10080012" gives 3, so
         * onCreateViewHolder builds a CheckViewHolder on item_undispatched; a null or empty status
         * skips the switch and gives 1.
         */
        @Override
        public int getItemViewType(int position) {
            // This local searchOrder hides the activity's EditText field of the same name inside
            // the method.
            List searchOrder = searchOrderList.get(position);
            String status = searchOrder.status;
            if (!TextUtils.isEmpty(status)) {
                // 按工单状态码选择条目布局
                switch (status) {
                    case "10080002":
                        return 0;
                    case "10080003":
                    case "10080008":
                    case "10080010":
                    case "10080006":
                        return 1;
                    case "10080005":
                        return 2;
                    case "10080012":
                        return 3;
                    case "10080007":
                    case "10080009":
                    case "10080011":
                        return 4;
                }
            }
            // Any other status gets the plain row that shows the status text.
            return 1;
        }

        /**
         * Calls getItemViewType again for the same position, and RecyclerView only hands a holder
         * back for rows of the type it was created for, so each cast below matches the holder from
         * onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            List searchOrder = searchOrderList.get(position);
            switch (getItemViewType(position)) {
                case 0:
                    Un_dispatchedViewHolder holders = (Un_dispatchedViewHolder) holder;
                    // Null fields show as an empty value after the label rather than the text
                    // null.
                    holders.plateNumber.setText("车牌号 " + (searchOrder.carNumber == null ? "" : searchOrder.carNumber));
                    holders.entryTime.setText("时间： " + (searchOrder.updateTime == null ? "" : searchOrder.updateTime));
                    holders.dispatching.setText("派工");
                    // The row travels as the button's tag so the one shared listener knows which
                    // order was tapped.
                    holders.dispatching.setTag(searchOrder);
                    holders.dispatching.setOnClickListener(ocl_un_dispatched);
                    // Drawable alpha runs 0 to 255, so 40 makes the row background mostly
                    // transparent.
                    holders.alpha.getBackground().setAlpha(40);
                    break;
                case 1:
                    DispatchedViewHolder holders1 = (DispatchedViewHolder) holder;
                    holders1.plateNumber.setText("车牌号 " + (searchOrder.carNumber == null ? "" : searchOrder.carNumber));
                    // Types 1 to 4 show the technician line as station name and user name
                    // separated by two spaces.
                    holders1.technicianInformation.setVisibility(View.VISIBLE);
                    holders1.technicianInformation.setText((searchOrder.stationName == null ? "" : searchOrder.stationName)
                            + "  " + (searchOrder.userName == null ? "" : searchOrder.userName));
                    holders1.entryTime.setText("时间： " + (searchOrder.updateTime == null ? "" : searchOrder.updateTime));
                    // item_undispatched is shared with types 0 and 3; this type hides the
                    // dispatching button and shows the order status instead.
                    holders1.dispatching.setVisibility(View.GONE);
                    holders1.status.setVisibility(View.VISIBLE);
                    holders1.status.setText(searchOrder.orderStatus == null ? "" : searchOrder.orderStatus);
                    holders1.alpha.getBackground().setAlpha(40);
                    break;
                case 2:
                    final SuspendViewHolder holders2 = (SuspendViewHolder) holder;
                    holders2.plateNumber.setText("车牌号 " + (searchOrder.carNumber == null ? "" : searchOrder.carNumber));
                    holders2.technicianInformation.setVisibility(View.VISIBLE);
                    holders2.technicianInformation.setText((searchOrder.stationName == null ? "" : searchOrder.stationName)
                            + "  " + (searchOrder.userName == null ? "" : searchOrder.userName));
                    holders2.entryTime.setText("时间： " + (searchOrder.updateTime == null ? "" : searchOrder.updateTime));
                    // The same dispatching view serves as the suspend row's button, tagged and
                    // wired to ocl_suspend.
                    holders2.dispatching.setText("继续维修");
                    holders2.dispatching.setTag(searchOrder);
                    holders2.dispatching.setOnClickListener(ocl_suspend);
                    holders2.alpha.getBackground().setAlpha(40);
                    break;
                case 3:
                    CheckViewHolder holder3 = (CheckViewHolder) holder;
                    holder3.plateNumber.setText("车牌号 " + (searchOrder.carNumber == null ? "" : searchOrder.carNumber));
                    holder3.technicianInformation.setVisibility(View.VISIBLE);
                    holder3.technicianInformation.setText((searchOrder.stationName == null ? "" : searchOrder.stationName)
                            + "  " + (searchOrder.userName == null ? "" : searchOrder.userName));
                    holder3.entryTime.setText("时间： " + (searchOrder.updateTime == null ? "" : searchOrder.updateTime));
                    holder3.dispatching.setVisibility(View.GONE);
                    holder3.status.setVisibility(View.VISIBLE);
                    holder3.status.setText(searchOrder.orderStatus);
                    holder3.alpha.getBackground().setAlpha(40);
                    break;
                case 4:
                    CheckOtherViewHolder holder4 = (CheckOtherViewHolder) holder;
                    holder4.plateNumber.setText("车牌号 " + (searchOrder.carNumber == null ? "" : searchOrder.carNumber));
                    holder4.technicianInformation.setVisibility(View.VISIBLE);
                    holder4.technicianInformation.setText((searchOrder.stationName == null ? "" : searchOrder.stationName)
                            + "  " + (searchOrder.userName == null ? "" : searchOrder.userName));
                    holder4.entryTime.setText("时间： " + (searchOrder.updateTime == null ? "" : searchOrder.updateTime));
                    holder4.alpha.getBackground().setAlpha(40);
                    // Both buttons carry the same row as tag; continueDispatcher opens
                    // DispatcherActivity and carChecked starts the ocl_checked chain.
                    holder4.continueDispatcher.setVisibility(View.VISIBLE);
                    holder4.continueDispatcher.setText("继续派工");
                    holder4.continueDispatcher.setTag(searchOrder);
                    holder4.continueDispatcher.setOnClickListener(ocl_continue_dispatcher);
                    holder4.carChecked.setVisibility(View.VISIBLE);
                    holder4.carChecked.setText("车辆完检");
                    holder4.carChecked.setTag(searchOrder);
                    holder4.carChecked.setOnClickListener(ocl_checked);
                    break;
            }
        }

        /**
         * ocl_un_dispatched and ocl_continue_dispatcher both open DispatcherActivity with the
         * tapped row; only the extra key differs, SearchOrder_Dispatcher here and
         * SearchOrder_Checked there, so the key is the only difference the started activity
         * receives.
         */
        private View.OnClickListener ocl_un_dispatched = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List list = (List) v.getTag();
                intent = new Intent(SearchOrderActivity.this, DispatcherActivity.class);
                intent.putExtra("SearchOrder_Dispatcher", list);
                startActivity(intent);
            }
        };

        /**
         * Two requests in sequence: ORDER_PREVIOUS_STATUS looks up the order's details, and only a
         * status 1 reply leads to UPDATE_WORK_ORDER, which is built from the tapped row plus the
         * fields that reply returned.
         */
        private View.OnClickListener ocl_suspend = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog shown here is handed to Tools.runUI by whichever callback
                // ends the chain.
                loadProgressDialog.show();
                suspend = (List) v.getTag();
                // The lookup is keyed by workOrderCode and the company code, with the fixed code
                // "10080005".
                WorkOrderStatusSuspendJson workOrderStatusSuspendJson = new WorkOrderStatusSuspendJson(suspend.workOrderCode,
                        prefsUtil.getCompanyCode(), "10080005");
                RequestBody body = RequestBody.create(Constants.JSON, gson.toJson(workOrderStatusSuspendJson));
                OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.ORDER_PREVIOUS_STATUS +
                        prefsUtil.getToken(), body, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                            // Anything but a parsed reply with status 1 stops the chain after
                            // handing the progress dialog to Tools.runUI.
                            if (dataBase != null && dataBase.status == 1) {
                                String orderStartStatus = dataBase.data.details.orderStartStatus;
                                String createUserCode = dataBase.data.details.createUserCode;
                                String stationCode = dataBase.data.details.stationCode;
                                // The update carries the row's id and current status, prefsUtil's
                                // user and company codes, and orderStartStatus, stationCode and
                                // createUserCode from the lookup.
                                WorkOrderStatusJson workOrderStatusJson = new WorkOrderStatusJson(suspend.id, prefsUtil.getUserCode(),
                                        prefsUtil.getCompanyCode(), suspend.status, orderStartStatus,
                                        stationCode, createUserCode);
                                RequestBody body1 = RequestBody.create(Constants.JSON, gson.toJson(workOrderStatusJson));
                                OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.UPDATE_WORK_ORDER +
                                        prefsUtil.getToken(), body1, new Callback() {

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // The dialog is handed off before parsing, so it is dealt
                                        // with whatever the reply holds.
                                        Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                                        try {
                                            DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                                            if (dataBase == null) {
                                                // An empty body is as unreadable as a malformed one.
                                                Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                                            } else if (dataBase.status == 1) {
                                                // Success is reported through mHandler as CONTINUE
                                                // so the dialog is built on the handler's thread.
                                                Message message = new Message();
                                                message.what = CONTINUE;
                                                mHandler.sendMessage(message);
                                            } else if (dataBase.status == 0) {
                                                // Status 0 brings up the prompt to refresh; any
                                                // other status shows the server's msg as a toast
                                                // when it is not empty.
                                                showRefreshDialog();
                                            } else if (!TextUtils.isEmpty(dataBase.msg))
                                                Tools.toastUI(SearchOrderActivity.this, dataBase.msg);
                                        } catch (JsonParseException e) {
                                            e.printStackTrace();
                                            Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                                        }
                                    }
                                });
                            } else {
                                // A failed lookup ends the chain here with no message to mHandler.
                                Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                            }
                        } catch (JsonParseException e) {
                            // A lookup reply that cannot be parsed both hands off the dialog and
                            // posts PARSER_ABNORMAL.
                            e.printStackTrace();
                            Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                            Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                        }
                    }
                });
            }
        };

        private View.OnClickListener ocl_continue_dispatcher = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List list = (List) v.getTag();
                intent = new Intent(SearchOrderActivity.this, DispatcherActivity.class);
                intent.putExtra("SearchOrder_Checked", list);
                startActivity(intent);
            }
        };

        /**
         * Same two-request chain as ocl_suspend, but the lookup is sent with "10080002", the
         * update asks for "10080012" with an empty station code, and success posts CHECKED.
         */
        private View.OnClickListener ocl_checked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept as a final local captured by the callbacks, so taps on other rows do not
                // change which order this chain updates.
                final List list = (List) v.getTag();
                loadProgressDialog.show();
                // The lookup is keyed by the row's workOrderCode, while the update below uses its
                // id.
                WorkOrderStatusSuspendJson workOrderStatusSuspendJson = new WorkOrderStatusSuspendJson(list.workOrderCode,
                        prefsUtil.getCompanyCode(), "10080002");
                RequestBody body = RequestBody.create(Constants.JSON, gson.toJson(workOrderStatusSuspendJson));
                OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.ORDER_PREVIOUS_STATUS +
                        prefsUtil.getToken(), body, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                            if (dataBase != null && dataBase.status == 1) {
                                // Only createUserCode is taken from the lookup reply here.
                                String createUserCode = dataBase.data.details.createUserCode;
                                WorkOrderStatusJson workOrderStatusJson = new WorkOrderStatusJson(list.id, prefsUtil.getUserCode(),
                                        prefsUtil.getCompanyCode(), list.status, "10080012",
                                        "", createUserCode);
                                RequestBody body1 = RequestBody.create(Constants.JSON, gson.toJson(workOrderStatusJson));
                                OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.UPDATE_WORK_ORDER +
                                        prefsUtil.getToken(), body1, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                                        try {
                                            DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                                            // A null parse result ends the chain quietly after the
                                            // dialog was handed off above.
                                            if (dataBase != null) {
                                                if (dataBase.status == 1) {
                                                    Message message = new Message();
                                                    message.what = CHECKED;
                                                    mHandler.sendMessage(message);
                                                } else if (dataBase.status == 0) {
                                                    showRefreshDialog();
                                                } else if (!TextUtils.isEmpty(dataBase.msg))
                                                    Tools.toastUI(SearchOrderActivity.this, dataBase.msg);
                                            }
                                        } catch (JsonParseException e) {
                                            e.printStackTrace();
                                            Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                                        }
                                    }
                                });
                            } else {
                                Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                            }
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            Tools.runUI(SearchOrderActivity.this, loadProgressDialog);
                            Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                        }
                    }
                });
            }
        };

        @Override
        public int getItemCount() {
            return searchOrderList == null ? 0 : searchOrderList.size();
        }

        /**
         * Called when the search field is emptied.
         */
        public void clearData() {
            searchOrderList.clear();
            notifyDataSetChanged();
        }

        /**
         * Appends a page and redraws the whole list.
         */
        public void setLoadMoreData(java.util.List<List> list) {
            this.searchOrderList.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Replaces all rows with the page, used for refresh replies.
         */
        public void setRefreshData(java.util.List<List> list) {
            this.searchOrderList.clear();
            this.searchOrderList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Called from network callbacks, so the AlertDialog is built inside runOnUiThread; its confirm
     * button dismisses it and searches the current field text again from page 1.
     */
    private void showRefreshDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SearchOrderActivity.this);
                builder.setMessage("订单已在其他终端更新，请刷新界面");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String keyList = searchOrder.getText().toString().trim();
                        requestSearchOrder(keyList, false);
                        ptrLayout.finishRefresh();
                    }
                });
                builder.show();
            }
        });

    }
}
