/*
 * Gson target holding a list of items and an int pages.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class WorkOrderList {
	public java.util.List<List> list;
	public int pages;
}
