/*
 * Logs package added, removed and replaced broadcasts under the tag "position", testing each
 * action on its own against the intent's action. Only a replacement checks external storage. If
 * storage is not writable it shows the sd_in string as a toast and returns. Otherwise it builds a
 * File for TransparentWorkshop.apk at the root of external storage.
 */
package com.pelvetec.transparentworkshop.dispatcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;

import java.io.File;

/**
 * 安装卸载apk包的广播接收器
 */
public class ApkRemoveReceiver extends BroadcastReceiver {

    public ApkRemoveReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
            Log.e("position","监听到系统广播添加");
        }

        if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
            Log.e("position","监听到系统广播移除");
        }

        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            Log.e("position","监听到系统广播替换");
            if (!Tools.isExternalStorageWritable()) {
                DispatcherToast.toast(context, context.getString(R.string.sd_in));
                return;
            }
            File file = new File(Environment.getExternalStorageDirectory(),"TransparentWorkshop.apk");
        }

    }

}
