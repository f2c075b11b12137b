/*
 * Server bases and endpoint paths. getUrl and getImageUrl build a base from a host string given at
 * run time. The relative paths below are appended to such a base, and several end in access_token=
 * so the token is concatenated straight after.
 */
package com.pelvetec.transparentworkshop.technician.constant;

public class Urls {
	public static final String ROOT = "http://192.168.3.166:8080/vws/resources/app/";

	public static final String USER_HEAD_IMAGE = "http://192.168.199.133:8080/vws";


	
	/*用户信息*/
	/**修改密码*/
	public static final String RESETPS = "editPassword?access_token=";
	
	
	/**工位列表*/
	public static final String GET_STATION= "station/getStationList?access_token=";
	/**中断原因*/
	public static final String BREAK_REASON = "interrupt/getInterruptList?access_token=";
	 /**查询*/
	 public static final String GET_SEATCH_CONTENT= "order/getCarNumberWorkOrderList?access_token=";

	// 工单部分
	/** 工单列表查询 */
	public static final String GET_ORDER = "order/getWorkOrderList";
	/** 修改工单操作 */
	public static final String UPLOAD_STATION = "order/updateWorkOrder";
	
	public static String RANKING_LIST= "/top/goRepairTop";
	
	
	public static String getUrl(String ROOT){
		return ("http://"+ROOT+"/resources/app/");
	}
	
	public static String getImageUrl(String ROOT){
		return ("http://"+ROOT);
	}
}
