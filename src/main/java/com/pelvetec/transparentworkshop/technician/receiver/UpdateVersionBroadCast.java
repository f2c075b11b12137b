/*
 * On any broadcast it receives, opens the system package installer for TransparentWorkshop.apk in
 * the root of external storage. If external storage is not writable, it shows a toast and stops
 * instead.
 */
package com.pelvetec.transparentworkshop.technician.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bm.corelibs.util.ErrorToast;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;

import java.io.File;

public class UpdateVersionBroadCast extends BroadcastReceiver {
    Context context;
    private DownloadManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);


        if (!Tools.isExternalStorageWritable()) {
            ErrorToast.show("请先安装内存卡");
            return;
        } else {
            Intent install_intent = new Intent(Intent.ACTION_VIEW);
            // The receiver's context is not an activity, so starting an activity from it needs
            // NEW_TASK.
            install_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Points the installer at the fixed file name with the APK MIME type; whether the file
            // exists is not checked here.
            install_intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "TransparentWorkshop.apk")), "application/vnd.android.package-archive");
            context.startActivity(install_intent);
            return;
        }

    }
}
