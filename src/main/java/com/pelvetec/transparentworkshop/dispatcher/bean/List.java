/*
 * Serializable row holding one work order's vehicle, job, station, people, status and times as
 * public fields. Only id is numeric; times and statuses are strings. Its name hides java.util.List
 * within this package, which is why Data spells that type out in full.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

import java.io.Serializable;

public class List implements Serializable {

	private static final long serialVersionUID = 7665082320303752958L;

	public String brandName;
	public String carNumber;
	public String createTime;
	public int id;
	public String jobName;
	public String orderStatus;
	public String repairDesc;
	public String saName;
	public String seriesName;
	public String stationName;
	public String status;
	public String updateTime;
	public String userName;
	public String workOrderCode;
	public String workOrderNo;
}
