/*
 * Plain holder for one interrupt reason: an id, a code and a description.
 */
package com.pelvetec.transparentworkshop.technician.bean;

public class BreakReason{
	public int id;
	public String interruptCode;
	public String interruptDesc;
}
