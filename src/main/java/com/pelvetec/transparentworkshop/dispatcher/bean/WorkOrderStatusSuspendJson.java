/*
 * Names a work order by code with its company and one status value, all set by the constructor.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class WorkOrderStatusSuspendJson {

	public WorkOrderStatusSuspendJson(String workOrderCode, String companyCode, String status) {
		this.workOrderCode = workOrderCode;
		this.companyCode = companyCode;
		this.status = status;
	}
	public String workOrderCode;
	public String companyCode;
	public String status;
}
