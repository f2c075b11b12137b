/*
 * Envelope pairing an int status and a text message with a Data payload, marked Serializable.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

import java.io.Serializable;

public class DataBase implements Serializable {

	private static final long serialVersionUID = 7465678917386004956L;

	public int status;
	public String msg;
	public Data data;
}
