/*
 * Starts the technician app's requests for work orders, stations and interrupt reasons. Each
 * request takes a fresh builder from the shared NetworkCallbacks and resets it. It then adds form
 * parameters, sets BaseData as the response type, sets the caller's callback, and sets a URL made
 * from the stored base URL plus the access token, before calling execute. The list and search
 * requests share one page counter: getFirst and getFirstSearch set it to 1, getNext and
 * getNextSearch advance it, and getOrder and getSearchContent send its current value with a page
 * size of 10. Because the counter is shared, each new list or search should begin with its
 * first-page method before paging.
 */
package com.pelvetec.transparentworkshop.technician.logic;

import android.content.Context;

import com.bm.corelibs.net.NetworkCallbacks;
import com.bm.corelibs.net.RequestBuilder;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.technician.bean.BaseData;
import com.pelvetec.transparentworkshop.technician.constant.Urls;

public class NetWordManager {
    /**
     * Single NetworkCallbacks instance behind every request method; each method configures the
     * builder from newRequest fully before calling execute.
     */
    protected NetworkCallbacks<BaseData> logic = new NetworkCallbacks<>();
    /**
     * One-based page number shared by the order list and the search list, so switching between
     * them without a first-page call continues the other list's count.
     */
    int currentPage = 1;
    /**
     * Page size sent as the pageSize parameter on list and search requests.
     */
    int pageSize = 10;
    private Context context;
    private final PrefsUtil prefsUtil;


    public NetWordManager(Context context) {
        this.context = context;
        // The base URL is read from these preferences on every request, so a changed base URL
        // applies from the next call.
        prefsUtil = new PrefsUtil("TransparentWorkshop", context);

    }

    /**
     * 进行下一页请求调用此方法
     */
    public void getNext(String companyCode, String pageCode, String access_token, String userCode, int totalPage, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        // The counter is advanced before the check; for example, with totalPage 3 after page 3 it
        // becomes 4, so onAllPageLoaded(4, 3) fires, and it keeps rising on each further call
        // until getFirst resets it.
        currentPage++;
        if (currentPage <= totalPage) {
            getOrder(companyCode, pageCode, access_token, userCode, callback);
        } else {
            callback.onAllPageLoaded(currentPage, totalPage);
        }
    }

    /**
     * 进行第一页请求调用此方法
     */
    public void getFirst(String companyCode, String pageCode, String access_token, String userCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        currentPage = 1;
        getOrder(companyCode, pageCode, access_token, userCode, callback);
    }

    /**
     * 获取工位列表接口
     */
    public void getStation(String companyCode, String access_token, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builder = logic.newRequest();
        builder.reset();
        builder.addParam("companyCode", companyCode);
        builder.setResponseType(BaseData.class);
        builder.setCallback(callback);
        // The access token travels as a URL query parameter, not as a form parameter.
        builder.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "station/getStationList?access_token=" + access_token);
        logic.execute();
    }

    /**
     * 搜索进行第一页请求调用此方法
     */
    public void getFirstSearch(String companyCode, String pageCode, String content, String access_token, String userCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        currentPage = 1;
        getSearchContent(companyCode, pageCode, content, access_token, userCode, callback);

    }

    /**
     * 执行搜索进行下一页请求调用此方法
     */
    public void getNextSearch(String companyCode, String pageCode, String content, String access_token, String userCode, int totalPage, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        // Same advance-then-check rule as getNext, but the next page is fetched through the search
        // endpoint with the same content.
        currentPage++;
        if (currentPage <= totalPage) {
            getSearchContent(companyCode, pageCode, content, access_token, userCode, callback);
        } else {
            callback.onAllPageLoaded(currentPage, totalPage);
        }
    }

    /**
     * 更新工单接口
     */
    public void uploadStation(String companyCode, String id, String userCode, String stationCode, String status, String newStatus, String jobCode, String access_token, String targetUserCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        // Posts to the same updateWorkOrder endpoint as uploadReason, but without the interrupt
        // code and remark.
        RequestBuilder<BaseData> builder = logic.newRequest();
        builder.reset();
        builder.addParam("companyCode", companyCode);
        builder.addParam("id", id);
        builder.addParam("userCode", userCode);
        builder.addParam("status", status);
        builder.addParam("newStatus", newStatus);
        builder.addParam("jobCode", jobCode);
        builder.addParam("stationCode", stationCode);
        builder.addParam("targetUserCode", targetUserCode);
        builder.setResponseType(BaseData.class);
        builder.setCallback(callback);
        builder.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "order/updateWorkOrder?access_token=" + access_token);

        logic.execute();
    }


    /**
     * 获取维修单。
     */
    public void getOrder(String companyCode, String pageCode, String access_token, String userCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builder = logic.newRequest();
        builder.reset();
        builder.addParam("companyCode", companyCode);
        // Concatenating with "" turns a null pageCode into the text "null", whereas
        // getSearchContent passes pageCode unchanged.
        builder.addParam("pageCode", pageCode + "");
        builder.addParam("userCode", userCode);
        builder.addParam("pageSize", pageSize + "");
        // Sends whatever getFirst or getNext last set, so calling this directly reuses the current
        // page.
        builder.addParam("currentPage", currentPage + "");
        builder.setResponseType(BaseData.class);
        builder.setCallback(callback);
        builder.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "order/getWorkOrderList?access_token=" + access_token);
        logic.execute();
    }


    /**
     * 执行搜索后，页面显示的工单调用此方法
     */
    public void getSearchContent(String companyCode, String pageCode, String content, String access_token, String userCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builder = logic.newRequest();
        builder.reset();
        builder.addParam("companyCode", companyCode);
        builder.addParam("pageCode", pageCode);
        builder.addParam("content", content);
        builder.addParam("userCode", userCode);
        builder.addParam("pageSize", pageSize + "");
        builder.addParam("currentPage", currentPage + "");
        builder.setResponseType(BaseData.class);
        builder.setCallback(callback);
        // Search results come from a separate endpoint that also receives the content parameter.
        builder.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "order/getCarNumberWorkOrderList?access_token=" + access_token);
        logic.execute();
    }

    /**
     * 更新工单接口
     */
    public void uploadReason(String companyCode, String stationCode, String id, String userCode, String interruptCode, String status, String newStatus, String jobCode, String access_token, String interruptRemark, String targetUserCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builder = logic.newRequest();
        builder.reset();
        builder.addParam("companyCode", companyCode);
        builder.addParam("stationCode", stationCode);
        builder.addParam("id", id);
        builder.addParam("userCode", userCode);
        builder.addParam("status", status);
        builder.addParam("newStatus", newStatus);
        builder.addParam("jobCode", jobCode);
        // The interrupt code and free-text remark are what distinguish this update from
        // uploadStation.
        builder.addParam("interruptCode", interruptCode);
        builder.addParam("interruptRemark", interruptRemark);
        builder.addParam("targetUserCode", targetUserCode);
        builder.setResponseType(BaseData.class);
        builder.setCallback(callback);
        builder.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "order/updateWorkOrder?access_token=" + access_token);

        logic.execute();
    }

    /**
     * 获取中断原因。
     */
    public void getBreakReason(String companyCode, String access_token, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builder = logic.newRequest();
        builder.reset();
        builder.addParam("companyCode", companyCode);
        builder.setResponseType(BaseData.class);
        builder.setCallback(callback);
        builder.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "interrupt/getInterruptList?access_token=" + access_token);
        logic.execute();
    }
}
