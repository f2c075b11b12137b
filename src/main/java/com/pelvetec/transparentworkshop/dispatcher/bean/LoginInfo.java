/*
 * Carries an access token with the user's name and type, reached through Data.loginInfo.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class LoginInfo {
    public String access_token;
    public String userCname;
    public String userType;
}
