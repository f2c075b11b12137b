/*
 * Searches work orders by the trimmed text in the search box and shows the first page of matches
 * in a pull-to-refresh list. Each non-empty text change sends a request, and replies for text that
 * has since changed are dropped. On creation the screen also loads the company's stations and
 * interruption reasons into the station, break and finish dialogs that the list adapter opens for
 * each order. When a dialog reports a choice, the activity shows the loading dialog and uploads
 * the choice through NetWordManager. On success it sets a result code (UPLOAD_STATION, BREAK or
 * FINISH) and closes; a status of 0 opens a dialog that closes the screen once confirmed.
 */
package com.pelvetec.transparentworkshop.technician.activity.main;

import http.RequestFactory;
import http.builder.PostRequest;
import http.builder.RequestBuilder;
import http.callback.JsonCallback;
import http.callback.JsonParser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bm.corelibs.net.NetworkCallbacks;
import com.bm.corelibs.util.ErrorToast;
import com.bm.corelibs.views.AutoLoadingListView;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.adapter.SearchAdapter;
import com.pelvetec.transparentworkshop.technician.bean.BaseData;
import com.pelvetec.transparentworkshop.technician.bean.BreakReason;
import com.pelvetec.transparentworkshop.technician.bean.HandTask;
import com.pelvetec.transparentworkshop.technician.bean.Station;
import com.pelvetec.transparentworkshop.technician.constant.Constant;
import com.pelvetec.transparentworkshop.technician.constant.Urls;
import com.pelvetec.transparentworkshop.technician.dialog.BreakDialog;
import com.pelvetec.transparentworkshop.technician.dialog.RepairFinishDialog;
import com.pelvetec.transparentworkshop.technician.dialog.SelectstationDialog;
import com.pelvetec.transparentworkshop.technician.logic.NetWordManager;
import com.pelvetec.transparentworkshop.technician.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchActivity extends TenicBaseActivity implements View.OnClickListener,
        SelectstationDialog.OnSelectStationtListener,BreakDialog.OnSelectBreakReasonListener,
        RepairFinishDialog.OnRepairFinishListener {
    /**
     * ButterKnife.bind in onCreate fills these view fields through SearchActivity_ViewBinding, so
     * they are null until that call has run.
     */
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.lv_search)
    AutoLoadingListView lv_search;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    private SearchAdapter searchAdapter;
    /**
     * list holds the order list from the latest reply. allList is the one list handed to the
     * adapter's setData, and it is cleared and refilled rather than replaced.
     */
    private List<HandTask> list;
    private List<HandTask> allList = new ArrayList<>();
    private SelectstationDialog selectstationDialog;
    private NetWordManager manager;

    /**
     * Result codes passed to setResult just before finish(), so the calling screen can tell which
     * upload succeeded.
     */
    public static final int UPLOAD_STATION = 1;
    public static final int BREAK = 2;
    public static final int FINISH = 3;
    /**
     * Stations grouped by type code, filled by getStationData and then handed to
     * selectstationDialog.
     */
    private List<Station> banjinlist=new ArrayList<>();
    private List<Station> penqilist=new ArrayList<>();
    private List<Station> weixiulist=new ArrayList<>();
    private BreakDialog breakDialog;
    private RepairFinishDialog repairFinishDialog;
    /**
     * Holds the latest trimmed search text. Pull-down refresh re-sends it, and the search reply
     * compares against it to drop stale answers.
     */
    private String searchContent;
    /**
     * Sent as the page number. Nothing shown here changes it, so every search asks for page 1 with
     * a page size of 10.
     */
    private int currentPage = 1;

    @Override
    public void addListeners() {
        iv_back.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        et_search.addTextChangedListener(searchTextWatcher);
        lv_search.initRefreshMode();
        lv_search.enableAutoLoading();
        lv_search.setOnRefreshListener(listener);
    }
    @Override
    public void finish() {
        super.finish();
    }
    /**
     * Creates the three dialogs, registers this activity as each one's listener and hands each to
     * the adapter. A row action in the list opens a dialog, and the user's choice comes back to
     * selectStation, selectReason or repairFinish below.
     */
    @Override
    public void init() {
        manager = new NetWordManager(this);
        searchAdapter = new SearchAdapter(this);
        selectstationDialog=new SelectstationDialog(this);
        selectstationDialog.setSelectStation(this);
        searchAdapter.setSelectstationDialog(selectstationDialog);
        breakDialog=new BreakDialog(this);
        breakDialog.setSelectReason(this);
        searchAdapter.setBreakDialog(breakDialog);
        repairFinishDialog=new RepairFinishDialog(this);
        repairFinishDialog.setFinish(this);
        searchAdapter.setFinishDialog(repairFinishDialog);
        lv_search.setAdapter(searchAdapter);
        ivDelete.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // icon and empties the list without a request.
                et_search.setText("");
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. setContentView and bind must come before init and addListeners, which
        // use the bound views. The two data loads come after init because their callbacks write
        // into dialogs that init creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();
        addListeners();
        getStationData();
        getBreakReasonData();
    }
    /**
     * Stops both the pull-to-refresh and the auto-load indicators. It is posted through the base
     * class mHandler, which was created with the activity on its main thread, so the list is
     * touched from that thread's looper.
     */
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            lv_search.onRefreshComplete();
            lv_search.onLoadComplete();
        }
    };

    public void onRefreshCompleted() {
        mHandler.post(refreshCompleted);
    }
    /**
     * Pull-down empties the shown list at once and re-queries the current text. Pull-up does
     * nothing, so no further pages are fetched.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            allList.clear();
            searchAdapter.notifyDataSetChanged();
            getSearchContentData(searchContent);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    };
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the trimmed field text rather than s, so text of only spaces counts as empty.
            // For example, "  " becomes "", which hides the delete icon and clears the list with
            // no request.
            searchContent = et_search.getText().toString().trim();
            if (TextUtils.isEmpty(searchContent)) {
                ivDelete.setVisibility(View.GONE);
                allList.clear();
                searchAdapter.setData(allList);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
                getSearchContentData(searchContent);
            }
        }
    };


    /**
     * POSTs the text with company, user, page code and paging parameters, carrying the stored
     * token in the query string. Both callbacks first end the refresh indicators and dismiss the
     * loading dialog, so these stop even for failed or stale replies.
     */
    private void getSearchContentData(final String content) {
        String baseUrl = Urls.getUrl(prefsUtil.getBaseUrl())+"order/getCarNumberWorkOrderList?access_token=" + prefsUtil.getString("token");
        Map<String, Object> params = new HashMap<>();
        params.put("companyCode", prefsUtil.getString("companyCode"));
        params.put("userCode", prefsUtil.getString("userCode"));
        params.put("pageCode", Constant.SEARCH_STATUS);
        params.put("content", content);
        params.put("currentPage",currentPage);
        params.put("pageSize",10);
        RequestBuilder builder = RequestFactory.create();
        builder.setUrl(baseUrl);
        ((PostRequest) builder).setParams(params);
        PostRequest post = (PostRequest) builder;
        post.build().enqueue(new JsonCallback<BaseData>(new JsonParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                onRefreshCompleted();
                loadingDialog.dismiss();
                ErrorToast.show("网络异常");
            }

            @Override
            public void onResponse(BaseData response, int id) {
                onRefreshCompleted();
                loadingDialog.dismiss();
                // A reply for a search text that has changed since is dropped; the newer request
                // fills the list.
                if (!TextUtils.equals(content, searchContent)) {
                    return;
                }
                // On an OK status, allList is emptied and refilled from the reply. A null or empty
                // result still pushes the now-empty allList, so old matches disappear. Any other
                // status leaves the list untouched and shows no message.
                if (response.status == Constant.STATUS_OK){
                    allList.clear();
                    list=response.data.workOrderList.list;
                    if (list!=null&&list.size()>0){
                        allList.addAll(list);
                        searchAdapter.setData(allList);
                    }else {
                        searchAdapter.setData(allList);
                    }
                }
            }
        });
    }

    /**
     * Fetches the company's stations once at start. The three dialog setters run on every OK
     * reply, even when no stations came back, so the dialog always receives the lists, empty or
     * not.
     */
    private void getStationData() {
        String baseUrl = Urls.getUrl(prefsUtil.getBaseUrl())+"station/getStationList?access_token=" + prefsUtil.getString("token");
        Map<String, Object> params = new HashMap<>();
        params.put("companyCode", prefsUtil.getString("companyCode"));
        RequestBuilder builder = RequestFactory.create();
        builder.setUrl(baseUrl);
        ((PostRequest) builder).setParams(params);
        PostRequest post = (PostRequest) builder;
        post.build().enqueue(new JsonCallback<BaseData>(new JsonParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorToast.show("网络异常");
            }

            @Override
            public void onResponse(BaseData response, int id) {
                if (response.status == Constant.STATUS_OK) {
                    List<Station> stationList = response.data.stationList;
                    if (stationList != null && stationList.size() > 0) {
                        // Sort stations into sheet-metal, paint and repair lists by type code
                        for (Station s : stationList) {
                            Log.e("position", s.stationName);
                            // Stations whose type matches none of the three codes are logged but
                            // not added to any list.
                            if (s.stationType.equals("10030002")) {
                                banjinlist.add(s);
                            } else if (s.stationType.equals("10030003")) {
                                penqilist.add(s);
                            } else if (s.stationType.equals("10030001")) {
                                weixiulist.add(s);
                            }
                        }
                    }
                    selectstationDialog.setDataweixiu(weixiulist);
                    selectstationDialog.setDatabanjin(banjinlist);
                    selectstationDialog.setDatapenqi(penqilist);
                } else {
                    ErrorToast.show(response.msg);
                }
            }
        });
    }
    /**
     * Loads interruption reasons for the break dialog. An empty or missing list leaves the
     * dialog's reasons unset here; a non-OK status shows the server message.
     */
    private void getBreakReasonData() {
        String baseUrl = Urls.getUrl(prefsUtil.getBaseUrl())+"interrupt/getInterruptList?access_token=" + prefsUtil.getString("token");
        Map<String, Object> params = new HashMap<>();
        params.put("companyCode",prefsUtil.getString("companyCode"));
        RequestBuilder builder = RequestFactory.create();
        builder.setUrl(baseUrl);
        ((PostRequest) builder).setParams(params);
        PostRequest post = (PostRequest) builder;
        post.build().enqueue(new JsonCallback<BaseData>(new JsonParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorToast.show("网络异常");
            }

            @Override
            public void onResponse(BaseData response, int id) {
                if (response.status == Constant.STATUS_OK){
                    List<BreakReason> interrupt = response.data.interrupt;
                    if (interrupt!=null&&interrupt.size()>0){
                        breakDialog.setReason(interrupt);
                    }
                }else {
                    ErrorToast.show(response.msg);
                }
            }
        });
    }
    /**
     * Result handler for a station upload. A Volley error only dismisses the loading dialog and
     * shows nothing. OK sets UPLOAD_STATION and closes the screen; status 0 asks the user to
     * refresh; any other status shows the server message.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> uploadStation() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {

            @Override
            public void onAllPageLoaded(int currentPage, int totalPages) {

            }

            @Override
            public void onErrResponse(VolleyError arg0) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseData data) {
                loadingDialog.dismiss();
                int status = data.status;
                if (status == Constant.STATUS_OK) {
                    setResult(UPLOAD_STATION);
                    finish();
                } else if(status == 0){
                    showRefreshDialog();
                }else {
                    ErrorToast.show(data.msg);
                }
            }
        };
    }
    /**
     * Result handler for a break upload. Unlike the other two handlers, it has no separate branch
     * for status 0, so every non-OK status shows the server message.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> uploadReason() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {

            @Override
            public void onAllPageLoaded(int currentPage, int totalPages) {

            }

            @Override
            public void onErrResponse(VolleyError arg0) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseData data) {
                loadingDialog.dismiss();
                if (data.status == Constant.STATUS_OK) {
                    setResult(BREAK);
                    finish();
                }else {
                    ErrorToast.show(data.msg);
                }
            }
        };
    }
    /**
     * Result handler for a finish upload, with the same branches as uploadStation but setting
     * FINISH on success.
     */
    private NetworkCallbacks.ResponseCallback<BaseData> uploadFinish() {
        return new NetworkCallbacks.ResponseCallback<BaseData>() {

            @Override
            public void onAllPageLoaded(int currentPage, int totalPages) {

            }

            @Override
            public void onErrResponse(VolleyError arg0) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseData data) {
                loadingDialog.dismiss();
                int status = data.status;
                if (status == Constant.STATUS_OK) {
                    setResult(FINISH);
                    finish();
                } else if(status == 0){
                    showRefreshDialog();
                }else {
                    ErrorToast.show(data.msg);
                }
            }
        };
    }
    /**
     * Called by SelectstationDialog with the chosen station. It sends that station with the stored
     * company, user and job codes, plus a status code that Util.getStatusCode derives from the
     * stored job code. The stored user code is passed twice.
     */
    @Override
    public void selectStation(String stationCode, String orderCode, String stationOrderCode) {
        loadingDialog.show();
        manager.uploadStation(prefsUtil.getString("companyCode"), orderCode,prefsUtil.getString("userCode"),stationCode,stationOrderCode,
                Util.getStatusCode(prefsUtil.getString("jobCode")),prefsUtil.getString("jobCode"),prefsUtil.getString("token"),
                prefsUtil.getString("userCode"),uploadStation());
    }

    /**
     * Called by BreakDialog. It sends the reason, position and free text with
     * Constant.BREAK_STATUS as the status, passing both the dialog's jobCode and the stored job
     * code.
     */
    @Override
    public void selectReason(String reasonCode, String orderCode, String jobCode, String position, String reasonContent) {
        loadingDialog.show();
        manager.uploadReason(prefsUtil.getString("companyCode"), orderCode,jobCode,prefsUtil.getString("userCode"),reasonCode,position,
                Constant.BREAK_STATUS,prefsUtil.getString("jobCode"),prefsUtil.getString("token"),
                reasonContent,prefsUtil.getString("userCode"),uploadReason());
    }

    /**
     * Reuses the station upload call with an empty station code. The jobCode goes in the slot
     * where selectStation puts stationOrderCode, and Util.getFinishStatusCode(jobCode) supplies
     * the status; uploadFinish handles the result.
     */
    @Override
    public void repairFinish(String orderCode, String jobCode) {
        loadingDialog.show();
        manager.uploadStation(prefsUtil.getString("companyCode"), orderCode,prefsUtil.getString("userCode"),"",jobCode,
                Util.getFinishStatusCode(jobCode),prefsUtil.getString("jobCode"),prefsUtil.getString("token"),
                prefsUtil.getString("userCode"),uploadFinish());
    }
    /**
     * Builds the alert inside runOnUiThread, so the dialog is created on the main thread whichever
     * thread delivers the callback. The message says the order was updated on another terminal.
     * Confirming closes the screen without setting a result.
     */
    private void showRefreshDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder=new AlertDialog.Builder(SearchActivity.this);
                builder.setMessage("订单已在其他终端更新，请刷新界面");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();
            }
        });
    }
}
