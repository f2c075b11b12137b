/*
 * Bundles a status change for one work order: its id, acting and target user codes, company,
 * current and new status, and station.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class WorkOrderStatusJson {


    /**
     * Sets every field in one call. The arguments are positional strings, so swapping status and
     * newStatus, or the two user codes, still compiles but carries the wrong values.
     */
    public WorkOrderStatusJson(int id,String userCode, String companyCode, String status, String newStatus, String stationCode, String targetUserCode){
        this.id = id;
        this.userCode = userCode;
        this.companyCode = companyCode;
        this.status = status;
        this.newStatus = newStatus;
        this.stationCode = stationCode;
        this.targetUserCode = targetUserCode;
    }
    public int id;
    public String userCode;
    public String companyCode;
    public String status;
    public String newStatus;
    public String stationCode;
    public String targetUserCode;
}
