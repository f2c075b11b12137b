/*
 * Serializable record for one listed work order: vehicle, adviser and station details, status,
 * update time and repair description, all held as strings.
 */
package com.pelvetec.transparentworkshop.technician.bean;

import java.io.Serializable;

public class HandTask  implements Serializable {
	private static final long serialVersionUID = 6L;
	public String id;

	public String brandName;
	public String carNumber;
	public String saName;
	public String seriesName;
	public String status;
	public String stationCode;
	public String stationName;
	public String updateTime;
	public String repairDesc;
	
}
