/*
 * Lets a FlowTagLayout adapter mark which positions start selected on each reload.
 */
package com.pelvetec.transparentworkshop.technician.views;

public interface OnInitSelectedPosition {
	boolean isSelectedPosition(int position);
}
