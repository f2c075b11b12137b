/*
 * Receives JPush messages using only JPushMessageReceiver's inherited behaviour.
 */
package com.pelvetec.transparentworkshop;

import cn.jpush.android.service.JPushMessageReceiver;

public class JpushConfigReceiver extends JPushMessageReceiver {
}
