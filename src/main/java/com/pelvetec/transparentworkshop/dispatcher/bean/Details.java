/*
 * Holds four string codes reached through Data.details; each stays null unless set.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class Details {

	public String createUserCode;
	public String orderStartStatus;
	public String stationCode;
	public String workOrderCode;
}
