/*
 * Pairs a company code with a job code; the constructor takes them as key and code.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class JobUserJson {
	public JobUserJson(String key, String code) {
		this.companyCode = key;
		this.jobCode = code;
	}

	public String companyCode;
	public String jobCode;
}
