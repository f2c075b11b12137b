/*
 * Contract for views that accept a progress value and a maximum.
 */
package com.pelvetec.transparentworkshop.technician.views;

public interface Determinate {
	public void setProgress(int progress);
	public void setMax(int max);
}
