/*
 * FlowTagLayout calls this after each tap with a copy of the selected positions.
 */
package com.pelvetec.transparentworkshop.technician.views;

import java.util.List;

public interface OnTagSelectListener {
	void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
