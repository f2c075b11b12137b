/*
 * Serializable entry holding a plate number, technician information, entry time and a view type.
 * Three constructors fill different subsets of these fields.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

import java.io.Serializable;

public class Undispatcher implements Serializable{
	private static final long serialVersionUID = 3072397208799538299L;


	public String platNumber;
	public String technicianInformatin;
	public String entryTime;
	/**
	 * typeView is the only field with accessors. The three- and two-argument constructors leave it
	 * null, so callers must set it or use the four-argument form.
	 */
	public String typeView;

	public Undispatcher(String platNumber, String technicianInformatin, String entryTime) {
		this.platNumber = platNumber;
		this.technicianInformatin = technicianInformatin;
		this.entryTime = entryTime;
	}

	public String getTypeView() {
		return typeView;
	}

	public void setTypeView(String typeView) {
		this.typeView = typeView;
	}

	public Undispatcher(String typeView, String platNumber, String technicianInformatin, String entryTime) {
		this.typeView = typeView;
		this.platNumber = platNumber;
		this.technicianInformatin = technicianInformatin;
		this.entryTime = entryTime;
	}

	/**
	 * This form also leaves technicianInformatin null.
	 */
	public Undispatcher(String platNumber, String entryTime) {
		this.platNumber = platNumber;
		this.entryTime = entryTime;
	}
}
