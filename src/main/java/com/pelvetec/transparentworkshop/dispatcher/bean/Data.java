/*
 * Groups the parts that DataBase.data can carry; each is a reference that stays null unless set.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class Data {
	public Company company;
	public Details details;
	public LoginInfo loginInfo;
	public User user;
	public java.util.List<UserList> userList;
	public Version version;
	public WorkOrderList workOrderList;
}
