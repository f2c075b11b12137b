package com.pelvetec.transparentworkshop.technician.logic;

import android.content.Context;

import com.bm.corelibs.net.NetworkCallbacks;
import com.bm.corelibs.net.RequestBuilder;
import com.pelvetec.transparentworkshop.dispatcher.util.PrefsUtil;
import com.pelvetec.transparentworkshop.technician.bean.BaseData;
import com.pelvetec.transparentworkshop.technician.constant.Urls;

public class NetWordManager {
    protected NetworkCallbacks<BaseData> logic = new NetworkCallbacks<>();
    int currentPage = 1;
    int pageSize = 10;
    private Context context;
    private final PrefsUtil prefsUtil;


    public NetWordManager(Context context) {
        this.context = context;
        prefsUtil = new PrefsUtil("TransparentWorkshop", context);

    }

    /**
     * 进行下一页请求调用此方法
     */
    public void getNext(String getCompanyCode, String pageCode, String access_token, String userCode, int totalPage, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        currentPage++;
        if (currentPage <= totalPage) {
            getOrder(getCompanyCode, pageCode, access_token, userCode, callback);
        } else {
            callback.onAllPageLoaded(currentPage, totalPage);
        }
    }

    /**
     * 进行第一页请求调用此方法
     */
    public void getFirst(String getCompanyCode, String pageCode, String access_token, String userCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        currentPage = 1;
        getOrder(getCompanyCode, pageCode, access_token, userCode, callback);
    }

    /**
     * 获取工位列表接口
     */
    public void getStation(String companyCode, String access_token, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builde = logic.newRequest();
        builde.reset();
        builde.addParam("companyCode", companyCode);
        builde.setResponseType(BaseData.class);
        builde.setCallback(callback);
        builde.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "station/getStationList?access_token=" + access_token);
        logic.execute();
    }

    /**
     * 搜索进行第一页请求调用此方法
     */
    public void getFirstSearch(String getCompanyCode, String pageCode, String getContent, String access_token, String mYCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        currentPage = 1;
        getSearchContent(getCompanyCode, pageCode, getContent, access_token, mYCode, callback);

    }

    /**
     * 执行搜索进行下一页请求调用此方法
     */
    public void getNextSearch(String getCompanyCode, String pageCode, String getContent, String access_token, String mYCode, int totalPage, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        currentPage++;
        if (currentPage <= totalPage) {
            getSearchContent(getCompanyCode, pageCode, getContent, access_token, mYCode, callback);
        } else {
            callback.onAllPageLoaded(currentPage, totalPage);
        }
    }

    /**
     * 更新工单接口
     */
    public void uploadStation(String companyCode, String id, String userCode, String stationCode, String status, String newStatus, String jobCode, String access_token, String targetUserCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builde = logic.newRequest();
        builde.reset();
        builde.addParam("companyCode", companyCode);
        builde.addParam("id", id);
        builde.addParam("userCode", userCode);
        builde.addParam("status", status);
        builde.addParam("newStatus", newStatus);
        builde.addParam("jobCode", jobCode);
        builde.addParam("stationCode", stationCode);
        builde.addParam("targetUserCode", targetUserCode);
        builde.setResponseType(BaseData.class);
        builde.setCallback(callback);
        builde.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "order/updateWorkOrder?access_token=" + access_token);

        logic.execute();
    }


    /**
     * 获取维修单。
     */
    public void getOrder(String getCompanyCode, String pageCode, String access_token, String mYCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builde = logic.newRequest();
        builde.reset();
        builde.addParam("companyCode", getCompanyCode);
        builde.addParam("pageCode", pageCode + "");
        builde.addParam("userCode", mYCode);
        builde.addParam("pageSize", pageSize + "");
        builde.addParam("currentPage", currentPage + "");
        builde.setResponseType(BaseData.class);
        builde.setCallback(callback);
        builde.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "order/getWorkOrderList?access_token=" + access_token);
        logic.execute();
    }


    /**
     * 执行搜索后，页面显示的工单调用此方法
     */
    public void getSearchContent(String getCompanyCode, String pageCode, String getContent, String access_token, String mYCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builde = logic.newRequest();
        builde.reset();
        builde.addParam("companyCode", getCompanyCode);
        builde.addParam("pageCode", pageCode);
        builde.addParam("content", getContent);
        builde.addParam("userCode", mYCode);
        builde.addParam("pageSize", pageSize + "");
        builde.addParam("currentPage", currentPage + "");
        builde.setResponseType(BaseData.class);
        builde.setCallback(callback);
        builde.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "order/getCarNumberWorkOrderList?access_token=" + access_token);
        logic.execute();
    }

    /**
     * 更新工单接口
     */
    public void uploadReason(String companyCode, String stationCode, String id, String userCode, String interrupCode, String status, String newStatus, String jobCode, String access_token, String interruptRemark, String targetUserCode, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builde = logic.newRequest();
        builde.reset();
        builde.addParam("companyCode", companyCode);
        builde.addParam("stationCode", stationCode);
        builde.addParam("id", id);
        builde.addParam("userCode", userCode);
        builde.addParam("status", status);
        builde.addParam("newStatus", newStatus);
        builde.addParam("jobCode", jobCode);
        builde.addParam("interruptCode", interrupCode);
        builde.addParam("interruptRemark", interruptRemark);
        builde.addParam("targetUserCode", targetUserCode);
        builde.setResponseType(BaseData.class);
        builde.setCallback(callback);
        builde.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "order/updateWorkOrder?access_token=" + access_token);

        logic.execute();
    }

    /**
     * 获取中断原因。
     */
    public void getBreakReason(String getCompanyCode, String access_token, NetworkCallbacks.ResponseCallback<BaseData> callback) {
        RequestBuilder<BaseData> builde = logic.newRequest();
        builde.reset();
        builde.addParam("companyCode", getCompanyCode);
        builde.setResponseType(BaseData.class);
        builde.setCallback(callback);
        builde.setUrl(Urls.getUrl(prefsUtil.getBaseUrl()) + "interrupt/getInterruptList?access_token=" + access_token);
        logic.execute();
    }
}
