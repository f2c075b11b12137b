/*
 * Holds a technician's name, fix number and description; the only constructor sets all three,
 * storing desc as description.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class Technician {

	public Technician(String name, String fixNumber, String desc)
	{
		this.name = name;
		this.fixNumber = fixNumber;
		this.description = desc;
	}
	public String description;
	public String fixNumber;
	public String name;
}
