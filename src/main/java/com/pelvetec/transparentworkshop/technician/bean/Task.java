/*
 * One page of work orders: the HandTask list plus a pages count.
 */
package com.pelvetec.transparentworkshop.technician.bean;

import java.util.List;

public class Task {
	public List<HandTask> list;

	public int pages;
}
