/*
 * Sync adapter whose onPerformSync is empty, so a sync the system runs for it does nothing and
 * leaves syncResult untouched. The constructor passes the context and the auto-initialize flag
 * straight to AbstractThreadedSyncAdapter.
 */
package com.pelvetec.transparentworkshop.dispatcher.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

public class SySyncAdapter extends AbstractThreadedSyncAdapter {
    public SySyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

    }
}
