/*
 * Shows a pull-to-refresh list of work orders fetched page by page from the server. onViewCreated
 * sets up the list, adapter and listeners, and then initData asks for page 1. A refresh resets
 * pageNumber to 1 and a load-more raises it by one. requestData posts the page request, and its
 * results and failures are handed to mHandler as messages, so the list and adapter change only
 * inside the handler. pageNumber is shared by requestData, loadFailed and the handler; loadFailed
 * and the LOAD_MORE case step it back by one.
 */
package com.pelvetec.transparentworkshop.dispatcher.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.bean.DataBase;
import com.pelvetec.transparentworkshop.dispatcher.bean.WorkOrderJson;
import com.pelvetec.transparentworkshop.dispatcher.constant.Constants;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.dispatcher.util.OkHttpUtil;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DispatchedFragment extends BaseFragment {


    /**
     * Message codes for mHandler. REFRESH and LOAD_MORE carry a page of rows, and the other two
     * end the pull without rows, with PARSER_ABNORMAL also showing a toast. The values must stay
     * distinct.
     */
    private static final int REFRESH = 0;
    private static final int LOAD_MORE = 1;
    private static final int PARSER_ABNORMAL = 2;
    private static final int LOAD_FAILED = 3;
    /*显示数据*/
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_layout)
    MaterialRefreshLayout ptrLayout;
    private DispatchedAdapter adapter;
    /**
     * Set true in onViewCreated, so lazyLoadData does nothing until the views and adapter exist.
     */
    private boolean canLoad; /* 判断fragment是否加载数据*/
    /**
     * Badge icon that belongs to the host activity and is looked up in onViewCreated;
     * messageNotice draws the order count on it.
     */
    private ImageView iv_dispatching;
    /**
     * The 1-based page last asked for.
     */
    private int pageNumber = 1;

    @Override
    public void addListener() {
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

        Tools.  monitorRecyclerView(recyclerView, getContext());
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_dispatching = (ImageView) getActivity().findViewById(R.id.iv_dispatching);
        canLoad = true;
        Tools.setRecyclerViewLayout(recyclerView, getContext());
        adapter = new DispatchedAdapter();
        ptrLayout.setLoadMore(false);
        addListener();
        initData();
    }

    /**
     * 每个Fragment的网络加载 //防止一开始的时候就加载数据
     */
    @Override
    public void lazyLoadData() {
        // Needs both the views (canLoad) and the visible hint (isVisible), so a page that is not
        // on screen does not fetch.
        if (canLoad && isVisible) {
            loadDialog.show();
            requestData(false);
        }

    }

    @Override
    public void requestData(boolean isLoadMore) {
        // Example: from page 1 a load-more asks for page 2. If that fails or comes back empty,
        // pageNumber drops back to 1, so the next load-more asks for page 2 again. A refresh
        // always starts over at 1.
        if (isLoadMore) {
            pageNumber = pageNumber + 1;
        } else {
            pageNumber = 1;
        }
      // Page size is fixed at PAGE_SIZE ("10"), and the page number is sent as a string.
      WorkOrderJson  workOrderJson = new WorkOrderJson(prefsUtil.getCompanyCode(), "10090002",
                Constants.PAGE_SIZE, pageNumber+"");
        String json = gson.toJson(workOrderJson);
        RequestBody requestBody = RequestBody.create(Constants.JSON, json);
        // The token is appended to the end of the URL. The callback may run off the main thread,
        // so its results reach the views only through mHandler.
        OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.WORK_ORDER + prefsUtil.getToken(), requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Tools.runUI(getActivity(), loadDialog);
                loadFailed(isLoadMore);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Tools.runUI(getActivity(), loadDialog);
                try {
                    // string() reads the whole body at once, and the body can be read only once.
                    String orderList_data = response.body().string();
                    DataBase dataBase = (DataBase) parserJsonUtil.parserJson(orderList_data, DataBase.class);
                    // Only status 1 with a non-null list sends the list. Any other response ends
                    // the pull as a failure.
                    if (dataBase != null && dataBase.status == 1) {
                        List<com.pelvetec.transparentworkshop.dispatcher.bean.List> list = dataBase.data.workOrderList.list;
                        if (list != null) {
                            // Tools.sendMessage gets both codes and isLoadMore so it can pick
                            // between them. The handler reads the list back under the key
                            // "OrderListed" passed here.
                            Tools.sendMessage(isLoadMore, LOAD_MORE, REFRESH, list, mHandler, "OrderListed");
                        } else {
                            loadFailed(isLoadMore);
                        }
                    } else {
                        loadFailed(isLoadMore);
                    }

                } catch (JsonParseException e) {
                    e.printStackTrace();
                    // A parse failure reaches the handler as PARSER_ABNORMAL, which ends both
                    // refresh and load-more and shows a toast.
                    Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);

                }
            }
        });
    }


    @Override
    public int getContentViewId() {
        return (R.layout.fragment_dispatched);
    }

    public void initData() {
        loadDialog.show();
        requestData(false);
    }

    /**
     * Ends a pull that brought no page. A failed load-more gives its page number back, so the next
     * one asks for the same page.
     */
    private void loadFailed(boolean isLoadMore) {
        if (isLoadMore) {
            pageNumber--;
        }
        // Sent as an empty message, so the handler finds no list for it.
        mHandler.sendEmptyMessage(LOAD_FAILED);
    }

    /**
     * 消息处理机制
     *
     *  HandlerLeak 消息泄漏
     */
    Handler mHandler = new Handler() {
        // Built without a Looper, so it runs on the thread whose looper was current when the
        // fragment object was created. Every change to the list and adapter happens here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after onDestroy unbound the views, as when the screen turns,
            // has nothing left to show.
            if (ptrLayout == null) {
                return;
            }
            // getData() gives an empty Bundle for the empty LOAD_FAILED message, so the list is
            // null there. Only REFRESH and LOAD_MORE read it, and requestData sends those only
            // with a non-null list.
            List<com.pelvetec.transparentworkshop.dispatcher.bean.List> workOrderList = (List<com.pelvetec.transparentworkshop.dispatcher.bean.List>) msg.getData().get("OrderListed");
            switch (msg.what) {
                case REFRESH:
                    ptrLayout.finishRefresh();
                    adapter.setRefreshData(workOrderList);
                    // Setting the adapter on each refresh also attaches it the first time rows
                    // arrive.
                    recyclerView.setAdapter(adapter);
                    break;
                case LOAD_MORE:
                    ptrLayout.finishRefreshLoadMore();
                    // An empty page leaves the list as it is, and its page is asked for again
                    // next time.
                    if (workOrderList.size() > 0) {
                        adapter.setLoadMoreData(workOrderList);
                        // Attaches the adapter when no refresh has done so yet.
                        if (recyclerView.getAdapter() != adapter) {
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        pageNumber--;
                    }
                    break;
                case PARSER_ABNORMAL:
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    DispatcherToast.toast(getContext(), getString(R.string.parser_abnormal));
                    break;
                case LOAD_FAILED:
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    break;
                default:
                    break;
            }
        }
    };





    /**
     * 适配器使用RecyclerView.Adapter
     */
    public class DispatchedAdapter extends RecyclerView.Adapter<DispatchedAdapter.DispatchedViewHolder> {
        /**
         * The adapter's own list of rows. The setters copy the passed rows into it, so later
         * changes to the caller's list do not show here.
         */
        private List<com.pelvetec.transparentworkshop.dispatcher.bean.List> dispatchers = new ArrayList<>();;

        @Override
        public DispatchedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Inflated with a null parent, so the layout params of the row's root in XML are
            // dropped and the layout manager supplies its defaults.
            return new DispatchedViewHolder(View.inflate(getContext(), R.layout.item_undispatched, null));
        }

        @Override
        public void onBindViewHolder(DispatchedViewHolder viewHolder, int position) {
            com.pelvetec.transparentworkshop.dispatcher.bean.List dispatcher = dispatchers.get(position);
            // Rows are numbered from 1: position 0 with car number A123 shows "1.A123". A null car
            // number leaves the text empty.
            viewHolder.plateNumber.setText(dispatcher.carNumber == null ? "" : (position + 1) + "." + dispatcher.carNumber);
            viewHolder.plateNumber.getPaint().setFakeBoldText(true);
            viewHolder.technicianInformation.setVisibility(View.VISIBLE);
            // Builds up to three lines (adviser, technician and station) and adds only the parts
            // that are not empty.
            String technician = "";
            if (!TextUtils.isEmpty(dispatcher.saName)) {
                technician = technician + "顾问：" + dispatcher.saName;
            }
            if (!TextUtils.isEmpty(dispatcher.userName)) {
                technician = technician + "\n" + "技师：" + dispatcher.userName;
            }
            if (!TextUtils.isEmpty(dispatcher.stationName)) {
                technician = technician + "\n" + "工位：" + dispatcher.stationName;
            }
            viewHolder.technicianInformation.setText(technician);
            viewHolder.tvRepairType.setText("维修类型:" + dispatcher.repairDesc);
            viewHolder.tvSeriesName.setText("车系车型:" + dispatcher.brandName + " " + dispatcher.seriesName);
            viewHolder.entryTime.setText("时间： " + (dispatcher.updateTime == null ? "" : dispatcher.updateTime));
            // Rows in this list always hide the dispatching control and show the order status
            // instead.
            viewHolder.dispatching.setVisibility(View.GONE);
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText(dispatcher.orderStatus == null ? "" : dispatcher.orderStatus);
            // setAlpha takes 0 to 255, so 40 makes the background about 16% opaque.
            viewHolder.alpha.getBackground().setAlpha(40);
        }

        @Override
        public int getItemCount() {
            if (dispatchers == null) {
                return 0;
            } else {
                return dispatchers.size();
            }
        }

        public void setLoadMoreData(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> dispatchers) {
            // Appends one page after the rows already shown.
            this.dispatchers.addAll(dispatchers);
            notifyDataSetChanged();
        }

        public void setRefreshData(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> dispatchers) {
            // A refresh replaces all rows with the new first page.
            this.dispatchers.clear();
            this.dispatchers.addAll(dispatchers);
            notifyDataSetChanged();
        }



        public void messageNotice(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> dispatchers) {
            // An empty list leaves the icon as it is. Otherwise the count, for example 3 for three
            // rows, is drawn on the patcher image, which needs iv_dispatching set by
            // onViewCreated.
            if (dispatchers.size() > 0) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.patcher);
                Bitmap bitmap = Tools.generatorNumIcon(getContext(), bmp, true, dispatchers.size() + "");
                iv_dispatching.setImageBitmap(bitmap);
            }

        }


        /**
         * 绑定布局
         */
        public class DispatchedViewHolder extends RecyclerView.ViewHolder {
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

            /**
             * butterKnife的使用
             * @param view
             */
            public DispatchedViewHolder(View view) {
                super(view);
                // Fills the @BindView fields below through the matching ViewBinding class; the
                // holder keeps no Unbinder.
                ButterKnife.bind(this, view);
            }
        }
    }
}
