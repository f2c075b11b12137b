/*
 * Plain holder for one station: its code, display name and type.
 */
package com.pelvetec.transparentworkshop.technician.bean;

public class Station {

	public String stationCode;
	public String stationName;
	public String stationType;

}
