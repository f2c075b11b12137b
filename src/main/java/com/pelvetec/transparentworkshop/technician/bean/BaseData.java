/*
 * Serializable response envelope: a numeric status, a message, and a MapData payload holding the
 * returned content.
 */
package com.pelvetec.transparentworkshop.technician.bean;

import java.io.Serializable;

public class BaseData implements Serializable {
	private static final long serialVersionUID = 1L;

	public int status;// 状态码
	public String msg;// 提示信息
	public MapData data;// 返回内容

	@Override
	public String toString() {
		return "DataBase [pageCode=" + status + ", msg=" + msg + "]";
	}

}
