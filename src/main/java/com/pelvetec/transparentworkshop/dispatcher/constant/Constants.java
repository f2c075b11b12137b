/*
 * App-wide constants: preference name and keys, a broadcast action, string tags for screens and
 * order states, counts and timing values, the JSON media type and the external storage path. As
 * interface fields they are implicitly public, static and final.
 */
package com.pelvetec.transparentworkshop.dispatcher.constant;

import android.os.Environment;

import okhttp3.MediaType;

public interface Constants {
	String PREFS_NAME = "TransparentWorkshop";
	/**设置  发送广播 包名*/
	String BROADCAST_ACTION = "com.pelvetec.broadcast";
	String IS_AUTO_LOGIN = "isAutoLogin";
	String LOGIN_PASSWORD = "loginPassword";
	String IS_AGREE_PROTOCOL = "isAgreeProtocol";
	String EDIT_ACCOUNT = "edit_account";
	String UN_ORDER_LIST = "Un_OrderList";
	String ORDERED_LIST = "OrderListed";
	String LOGIN = "Login";
	String SELECT_TECHNICIAN = "Select_Technician";
	String SEARCH_ORDER = "SearchOrder";
	String SEARCH_DISPATCHER_ORDER = "SearchOrder_Dispatcher";
	String SEARCH_END_WORK_ORDER = "SearchOrder_Checked";
	/**接收 订单State*/
	String RECEIVE_ORDER = "Order_Status";
	String RECEIVE_SUSPEND = "Suspend_Order";
	String RECEIVE_UN_DISPATCHED = "Un_Dispatched_Order";
	String RECEIVE_CHECK = "Check_Order";
	String START_WORK_ORDER = "Item_UnDispatched";
	String END_WORK_ORDER = "Item_Checked";
	String ORDER_CHECKED = "OrderChecked";
	String ORDER_SUSPEND = "OrderSuspend";

	int BACK_CODE =  1;
	int CLICK_COUNT = 3;

	/**
	 * Written as a product; it evaluates to 4000 at compile time.
	 */
	int DELAY = 4 * 1000;


	int ID = 8947848;

	long SYNC_TIME = 20;

	/**
	 * MediaType.parse runs once, when the interface is first initialized.
	 */
	MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Read once at initialization, so the value reflects the storage root at the first use of JSON
	 * or APK_PATH. Compile-time string and int constants do not trigger that initialization.
	 */
	String APK_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * A string because request beans such as WorkOrderJson and SearchOrderJson take page size as a
	 * string.
	 */
	String PAGE_SIZE = "10";
}
