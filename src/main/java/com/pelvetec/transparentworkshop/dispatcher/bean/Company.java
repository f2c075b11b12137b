/*
 * Plain holder for a company record reached through Data.company; all fields are public with no
 * defaults beyond null.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class Company {
	public String accountPrefix;
	public String appId;
	public String appKey;
	public String companyAddress;
	public String companyCode;
	public String companyLogo;
	public String companyMobile;
	public String companyName;
	public String companyPhone;
	public String companyRemark;
	public String companyStatus;
	public String createTime;
	public String expireTime;
	/**
	 * id is an int, so an unset value reads as 0, not null.
	 */
	public int id;
	public String weChat;
}
