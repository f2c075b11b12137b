/*
 * Pairs an account name with a password in private fields set only by the constructor; the class
 * has no accessors.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class UPsw {

	public UPsw(String userAccounts, String password) {
		this.username = userAccounts;
		this.password = password;
	}
	private String username;
	private String password;
}
