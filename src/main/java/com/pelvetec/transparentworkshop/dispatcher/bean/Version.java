/*
 * Describes an app version: its code, URL, id and a forced-upgrade flag held as a string.
 */
package com.pelvetec.transparentworkshop.dispatcher.bean;

public class Version {
    public String forceUpgrade;
    public int id;
    public String versionCode;
    public String versionUrl;
}
