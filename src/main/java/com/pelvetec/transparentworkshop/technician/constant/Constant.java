/*
 * Shared constants: a cache path, integer codes for a search-result request and response, status
 * and action code strings used with work orders, and STATUS_OK, an integer status value.
 */
package com.pelvetec.transparentworkshop.technician.constant;

public class Constant {

	public static final String VOLLEY_CACHE_PATH = "/SpecialVehicleForDispatcher/Cache/";

	public static final int SEARCH_REASULT_REQUEST = 2;

	public static final int SEARCH_REASULT_REPONSE = 3;

	// 手工单二级状态码
	public static final String HANDTASK_STATUS = "10090005";
	// 手工单二级状态码 10090006 开始返修
	public static final String REPAIR_STATUS = "10090006";
	// 手工单二级状态码 10090007
	public static final String REPAIROUT_STATUS = "10090007";

	// 二级状态码
	public static final String ACTION_ORDER_STATE = "4";
	public static final String ACTION_HAND_ORDER_STATE = "5";
	// 1010002 查询
	public static final String SEARCH_STATUS = "1010002";
	// 中断编码 10080005
	public static final String BREAK_STATUS = "10080005";
	
	public static final int STATUS_OK = 1;
}
