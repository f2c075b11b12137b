/*
 * Bundles a search query: page code, free-form content, company and user codes, and paging values.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class SearchOrderJson {

	public SearchOrderJson(String pCode, Object content,
						   String companyCode, String uCode, String pageSize, String currentPage) {
		this.pageCode = pCode;
		this.content = content;
		this.companyCode = companyCode;
		this.userCode = uCode;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}

	public String pageCode;
	/**
	 * Typed as Object so callers may pass any value.
	 */
	public Object content;
	public String companyCode;
	public String userCode;
	/**
	 * Paging values are strings, in step with Constants.PAGE_SIZE, which is the string "10".
	 */
	public String pageSize;
	public String currentPage;
}
