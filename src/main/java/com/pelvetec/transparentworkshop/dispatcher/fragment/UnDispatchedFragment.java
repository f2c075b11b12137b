/*
 * Shows a paged list of work orders fetched from the server, lets the user pull to refresh it, and
 * opens a dispatch screen for the row whose button is tapped. requestData posts a JSON page
 * request with OkHttp, and its callback runs off the UI thread. That callback only parses the
 * reply and posts a message to mHandler, which ends the refresh animation and hands the rows to
 * the adapter. pageNumber is the shared cursor: a refresh resets it to 1, a load-more advances it,
 * and failures or empty pages step it back. The adapter keeps the activity's badge in
 * tv_undispatching equal to its row count, and a later resume or a broadcast reloads page one.
 */
package com.pelvetec.transparentworkshop.dispatcher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherActivity;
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

public class UnDispatchedFragment extends BaseFragment {
    /**
     * 已接车数据展示
     */
    private  UnDispatchedAdapter adapter;
    /**
     * Created and registered on the first addListener call and kept for the fragment's lifetime,
     * so onDestroy can unregister the same instance.
     */
    private UnDispatchedReceiver unDispatchedReceiver;
    private TextView tv_undispatching;
    private Intent intent;
    /**
     * Page last requested. It starts at 1 and changes only in requestData, loadFailed and the
     * empty load-more branch of mHandler.
     */
    private int pageNumber = 1;
    /**
     * canLoad becomes true once the views exist, so lazyLoadData cannot run before them. canResume
     * stays false until the first onResume, so that first resume does not repeat the request
     * initData already made.
     */
    private boolean canLoad,canResume;
    /**
     * Message codes for mHandler. PARSER_ABNORMAL and LOAD_FAILED carry no list.
     */
    private final int REFRESH = 0;
    private final int LOAD_MORE = 1;
    private final int PARSER_ABNORMAL = 2;
    private final int LOAD_FAILED = 3;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_layout)
    MaterialRefreshLayout ptrLayout;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_undispatched;
    }




    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The badge view belongs to the host activity's layout, not to this fragment's view.
        tv_undispatching = (TextView) getActivity().findViewById(R.id.tv_undispatching);
        canLoad=true;
        Tools.setRecyclerViewLayout(recyclerView, getContext());
        adapter = new UnDispatchedAdapter();
        // Pull-up loading starts switched off; the listener below still handles it if it is
        // enabled.
        ptrLayout.setLoadMore(false);
        addListener();
        initData();
    }

    @Override
    public void addListener() {
        ptrLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestData(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                requestData(true);
            }
        });
        Tools.monitorRecyclerView(recyclerView,getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Un_Dispatched_Order");
        // Registered on the host context once, however often the view is made, and released in
        // onDestroy.
        if (unDispatchedReceiver == null) {
            unDispatchedReceiver = new UnDispatchedReceiver();
            getContext().registerReceiver(unDispatchedReceiver, intentFilter);
        }
    }

    /**
     * Shows the loading dialog before the first page-one request; the callback later passes that
     * dialog to Tools.runUI.
     */
    public void initData() {
        loadDialog.show();
        requestData(false);
    }

    @Override
    public void lazyLoadData() {
        // Skips loading until onViewCreated has set canLoad and BaseFragment's isVisible flag is
        // true.
        if (canLoad && isVisible==true) {
            loadDialog.show();
            requestData(false);
        }
    }

    @Override
    public void requestData(final boolean isLoadMore) {
        if(isLoadMore){
            pageNumber++;
        }else{
            pageNumber=1;
        }
        // The page number travels as a string, while the company code comes from stored
        // preferences.
        final WorkOrderJson workOrderJson = new WorkOrderJson(prefsUtil.getCompanyCode(), "10090001", Constants.PAGE_SIZE,""+pageNumber );
        String paramsJson = gson.toJson(workOrderJson);
        RequestBody requestBody = RequestBody.create(Constants.JSON,paramsJson);
        // The token is appended to the end of the URL rather than sent in the JSON body.
        String url = Url.getUrl(prefsUtil.getBaseUrl()) + Url.WORK_ORDER + prefsUtil.getToken();
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this on a background thread, so all view work is left to
                // Tools.runUI and mHandler.
                Tools.runUI(getActivity(),loadDialog);
                loadFailed(isLoadMore);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Tools.runUI(getActivity(),loadDialog);
                try{
                    // string() consumes the response body, so it is read once here and parsed
                    // straight into a DataBase.
                    DataBase dataBase = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                    // Only status 1 with a non-null list is forwarded. Any other reply ends the
                    // pull as a failure.
                    if(dataBase!=null&&dataBase.status==1){
                        List<com.pelvetec.transparentworkshop.dispatcher.bean.List> list = dataBase.data.workOrderList.list;
                        if(list!=null){
                            // Tools.sendMessage picks LOAD_MORE or REFRESH from isLoadMore and
                            // stores the list under the key that handleMessage reads back.
                            Tools.sendMessage(isLoadMore,LOAD_MORE,REFRESH,list,mHandler,"Un_OrderList");
                        }else{
                            loadFailed(isLoadMore);
                        }
                    }else{
                        loadFailed(isLoadMore);
                    }
                }catch (JsonParseException e){
                    e.printStackTrace();
                    // A reply that is not valid JSON goes to PARSER_ABNORMAL, which stops both
                    // spinners and shows a toast.
                    Tools.parserAbnormalMsg(PARSER_ABNORMAL,mHandler);
                }
            }
        };
        OkHttpUtil.asynchronousPost(url, requestBody, callback);
    }

    /**
     * Ends a pull that brought no page. A failed load-more gives its page number back, so the next
     * one asks for the same page.
     */
    private void loadFailed(boolean isLoadMore){
        if(isLoadMore){
            pageNumber--;
        }
        mHandler.sendEmptyMessage(LOAD_FAILED);
    }

    /**
     * new Handler() binds to the looper of the thread that builds the fragment, normally the main
     * thread, so handleMessage may update views.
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
            List<com.pelvetec.transparentworkshop.dispatcher.bean.List> undispatchedList =
                    (List<com.pelvetec.transparentworkshop.dispatcher.bean.List>) msg.getData().get("Un_OrderList");
            switch (msg.what) {
                case REFRESH:
                    ptrLayout.finishRefresh();
                    adapter.setRefreshData(undispatchedList);
                    // Setting the adapter on every refresh attaches it the first time and rebinds
                    // all rows afterwards.
                    recyclerView.setAdapter(adapter);
                    break;
                case LOAD_MORE:
                    ptrLayout.finishRefreshLoadMore();
                    // An empty page leaves the shown list and the badge as they are, and its page
                    // is asked for again next time.
                    if(undispatchedList.size()>0){
                        adapter.setLoadMoreData(undispatchedList);
                        // On load-more the adapter is attached only if no refresh has attached it
                        // yet.
                        if(recyclerView.getAdapter()!=adapter){
                            recyclerView.setAdapter(adapter);
                        }
                    }else{
                        pageNumber--;
                    }
                    break;
                case PARSER_ABNORMAL:
                    // Both end calls are made because the message does not say which gesture
                    // started the request.
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    DispatcherToast.toast(getContext(),getString(R.string.parser_abnormal));
                    break;
                case LOAD_FAILED:
                    ptrLayout.finishRefresh();
                    ptrLayout.finishRefreshLoadMore();
                    break;
            }
        }
    };

    public class UnDispatchedAdapter extends RecyclerView.Adapter<UnDispatchedAdapter.UnDispatchedViewHolder>{
        /**
         * Holds every row shown across all loaded pages: a refresh replaces its contents and a
         * load-more appends to them.
         */
        private List<com.pelvetec.transparentworkshop.dispatcher.bean.List> list_Un_dispatcher;

        public UnDispatchedAdapter(){
            list_Un_dispatcher = new ArrayList<>() ;
        }

        @Override
        public UnDispatchedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_undispatched, null);
            return new UnDispatchedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(UnDispatchedViewHolder holder, int position) {
            com.pelvetec.transparentworkshop.dispatcher.bean.List item = list_Un_dispatcher.get(position);
            // Rows are numbered from 1, so position 0 with car number A1 shows 1.A1. A null car
            // number leaves the text empty.
            holder.plateNumber.setText(item.carNumber==null?"":""+(position+1)+"."+item.carNumber);
            holder.plateNumber.getPaint().setFakeBoldText(true);
            // Only carNumber and updateTime are null-checked; for the other fields, Java string
            // concatenation shows the word null.
            holder.tvRepairType.setText("维修类型:"+item.repairDesc);
            holder.tvSeriesName.setText("车系车型:"+item.brandName+" "+item.seriesName);
            holder.entryTime.setText("时间： "+(item.updateTime==null?"":item.updateTime));
            holder.techInfo.setVisibility(View.VISIBLE);
            holder.techInfo.setText("顾问："+item.saName);
            holder.dispatching.setText("派工");
            // The row's item rides on the button as its tag, which is how the shared click
            // listener knows which order was tapped.
            holder.dispatching.setTag(item);
            holder.dispatching.setOnClickListener(dispatchClickListener);
            // Drawable alpha runs from 0 to 255, so 40 leaves the row background mostly
            // see-through.
            holder.alpha.getBackground().setAlpha(40);
        }

        @Override
        public int getItemCount() {
            return list_Un_dispatcher==null?0:list_Un_dispatcher.size();
        }

        //通知tabhost更新提醒消息
        public void messageNotice(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> list_Un_dispatcher) {
            // Example: a refresh of 10 rows shows 10, a load-more of 5 more then shows 15, and an
            // empty refresh hides the badge.
            if (list_Un_dispatcher.size() > 0) {
                tv_undispatching.setVisibility(View.VISIBLE);
                tv_undispatching.setText(list_Un_dispatcher.size()+"");
            } else {
                tv_undispatching.setVisibility(View.INVISIBLE);
            }
        }

        public void setLoadMoreData(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> list) {
            // Appends after the rows already held, so the badge then shows the running total.
            list_Un_dispatcher.addAll(list);
            messageNotice(list_Un_dispatcher);
            notifyDataSetChanged();
        }

        public void setRefreshData(List<com.pelvetec.transparentworkshop.dispatcher.bean.List> list) {
            // Clearing and refilling keeps the same list instance that getItemCount and
            // onBindViewHolder read.
            list_Un_dispatcher.clear();
            list_Un_dispatcher.addAll(list);
            messageNotice(list_Un_dispatcher);
            notifyDataSetChanged();
        }

        public class UnDispatchedViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.plate_number)
            TextView plateNumber;
            @BindView(R.id.entry_time)
            TextView entryTime;
            @BindView(R.id.dispatching)
            TextView dispatching;
            @BindView(R.id.alpha)
            RelativeLayout alpha;
            @BindView(R.id.technician_information)
            TextView techInfo;
            @BindView(R.id.tv_repair_type)
            TextView tvRepairType;
            @BindView(R.id.tv_series_name)
            TextView tvSeriesName;

            public UnDispatchedViewHolder(View itemView) {
                super(itemView);
                // Fills the seven annotated fields from itemView, so they are ready as soon as the
                // constructor returns.
                ButterKnife.bind(this,itemView);
            }
        }
    }

    View.OnClickListener dispatchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            com.pelvetec.transparentworkshop.dispatcher.bean.List item =
                    (com.pelvetec.transparentworkshop.dispatcher.bean.List) v.getTag();
            // One Intent is reused for every tap, and putExtra replaces the previous item under
            // the same key.
            if (intent == null) {
                intent = new Intent(getContext(), DispatcherActivity.class);
            }
            intent.putExtra("Item_UnDispatched", item);
            getContext().startActivity(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume only sets canResume, because initData in onViewCreated has already
        // asked for page one. Each later resume reloads page one.
        if(canResume){
            requestData(false);
            ptrLayout.finishRefresh();
        }
        canResume=true;
    }



    private class UnDispatchedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with action Un_Dispatched_Order reuses the resume path, so after the
            // first resume it reloads page one.
            UnDispatchedFragment.this.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //应用销毁、注销广播接收者
        if (unDispatchedReceiver != null) {
            // Unregisters from getContext(), the same context the receiver was registered on in
            // addListener.
            getContext().unregisterReceiver(unDispatchedReceiver);
        }
    }
}
