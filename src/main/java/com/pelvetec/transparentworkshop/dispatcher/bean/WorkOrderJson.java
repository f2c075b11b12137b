/*
 * Bundles company code, page code and paging values for a work order list query.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class WorkOrderJson {

	public WorkOrderJson(String companyCode, String pageCode, String pageSize, String currentPage) {
		this.companyCode = companyCode;
		this.pageCode = pageCode;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}
	/**
	 * The constructor does not set userCode, so it stays null unless assigned afterwards.
	 */
	public String userCode;
	public String companyCode;
	public String pageCode;
	public String pageSize;
	public String currentPage;
}
