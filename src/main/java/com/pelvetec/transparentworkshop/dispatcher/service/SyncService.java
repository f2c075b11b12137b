/*
 * Bound service that gives the system the binder of one SySyncAdapter, created in onCreate with
 * the application context and auto-initialize on.
 */
package com.pelvetec.transparentworkshop.dispatcher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class SyncService extends Service {

    private Object syncObject = new Object();
    private SySyncAdapter sySyncAdapter;

    public SyncService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Android runs onCreate before onBind, so sySyncAdapter is already set here.
        return sySyncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock and the null check create the adapter once per service instance.
        synchronized (syncObject){
            if (sySyncAdapter == null){
                sySyncAdapter = new SySyncAdapter(getApplicationContext(),true);
            }
        }
    }
}
