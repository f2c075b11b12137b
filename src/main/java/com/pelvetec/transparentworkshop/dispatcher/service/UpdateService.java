/*
 * Downloads the APK named by the intent's data string to TransparentWorkshop.apk under
 * Constants.APK_PATH, using the system DownloadManager. It then blocks the IntentService worker
 * thread until that download ends. If external storage is not writable it shows a toast and
 * enqueues nothing. After enqueueing, it queries the download by its id in a loop and reads the
 * status column on each pass. It returns once the status is failed or successful, while paused,
 * pending and running keep it looping.
 */
package com.pelvetec.transparentworkshop.dispatcher.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.constant.Constants;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;

import java.io.File;

/**
 * 版本更新模块
 */
public class UpdateService extends IntentService {

    /**
     * Controls the status poll below. Each download starts it at true, and only a failed or a
     * successful download sets it to false.
     */
    private boolean doing = true;

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getDataString();
        DownloadManager.Request request = null;
        DownloadManager systemService = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);//获取系统服务
        request = new DownloadManager.Request(Uri.parse(url));


        if (!Tools.isExternalStorageWritable()) {
            DispatcherToast.toast(UpdateService.this, getString(R.string.sd_in));
            return;
        }
        // A file Uri as destination makes DownloadManager write straight to that path rather than
        // to its own download cache.
        request.setDestinationUri(Uri.fromFile(new File(Constants.APK_PATH, "TransparentWorkshop.apk")));

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);//允许使用的网络类型，可以选择多种
        request.setTitle(getString(R.string.downloadManager_description));//标题
        request.setDescription(getString(R.string.downloadManager_title));//描述
        request.setAllowedOverRoaming(true);//漫游网络是否可以下载
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//下载过程中显示通知


        request.allowScanningByMediaScanner();

        // enqueue returns the download id; the query filter below uses it to follow only this
        // download.
        long reference = systemService.enqueue(request);
        final DownloadManager.Query query = new DownloadManager.Query();//根据状态查询下载
        query.setFilterById(reference);
        doing = true;
        // Each pass queries again at once, and a null or empty cursor just repeats the query, so
        // the loop stops only on a failed or successful status.
        while (doing) {
            Cursor cursor = systemService.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                switch (status) {
                    case DownloadManager.STATUS_FAILED:// 下载失败
                        doing = false;
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:// 等待下载
                        break;
                    case DownloadManager.STATUS_RUNNING:// 正在下载
                        int totalSize = cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        int downloadedSize = cursor
                                .getInt(cursor
                                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int percent = downloadedSize / totalSize;

                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:// 下载成功
                        doing = false;
                        break;
                }

            }
            // Closing the cursor on every pass keeps one cursor from staying open per query.
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
