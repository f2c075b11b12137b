/*
 * Serializable payload inside BaseData: a paged work-order list, the station and interrupt-reason
 * lists, and login information from the dispatcher package.
 */
package com.pelvetec.transparentworkshop.technician.bean;

import com.pelvetec.transparentworkshop.dispatcher.bean.LoginInfo;

import java.io.Serializable;
import java.util.List;

public  class MapData implements Serializable{
	private static final long serialVersionUID = 8954918185576415627L;
	public Task workOrderList;
	public List<Station> stationList; 
	public List<BreakReason> interrupt;
	
	public LoginInfo loginInfo;
	
}
