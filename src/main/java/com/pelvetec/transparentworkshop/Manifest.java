/*
 * Holds the custom permission name string for JPush messages.
 */
package com.pelvetec.transparentworkshop;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.carlink.transparentworkshop.permission.JPUSH_MESSAGE";
  }
}
