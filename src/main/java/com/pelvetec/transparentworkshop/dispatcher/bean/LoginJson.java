/*
 * Login credentials that Gson can serialise; the field names become the JSON keys.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class LoginJson {

	public LoginJson(String username, String password, String type) {
		this.username = username;
		this.password = password;
		this.type = type;
	}
	private String username;
	private String password;
	private String type;
}
