/*
 * Builds server addresses from a host string and holds relative endpoint paths; each path begins
 * with a slash so it can follow the base directly.
 */
package com.pelvetec.transparentworkshop.dispatcher.constant;

public class Url {
	/**
	 *
	 * @param url
	 * @return 基本地址
	 */
	public static String getUrl(String url) {
		return "http://" + url + "/resources/app";
	}

	/**
	 * Same scheme prefix, but without the /resources/app suffix.
	 */
	public static String getImageUrl(String url) {
		return "http://" + url;
	}

	/**
	 * 更新密码
	 */
	public static String UPDATE_PASSWORD = "/editPassword";

	public static String CHANGE_HEAD_PORTRAIT = "/";


	public static String JOB_USER = "/user/getJobUserList";

	/**
	 * 登录
	 */
	public static String LOGIN = "/login";

	/**
	 * 获取工单列表
	 */
	public static String WORK_ORDER = "/order/getWorkOrderList";

	/**
	 * 更新工单
	 */

	public static String UPDATE_WORK_ORDER = "/order/updateWorkOrder";
	/**
	 * 查找上一步状态
	 */

	public static String ORDER_PREVIOUS_STATUS = "/order/findWorkOrderPreviousStatus";
	/**
	 * 查找工单
	 */
	public static String SEARCH_ORDER = "/order/getCarNumberWorkOrderList";

}
