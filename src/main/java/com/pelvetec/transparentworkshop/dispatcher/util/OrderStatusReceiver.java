/*
 * Receiver that, on a broadcast with the action "OrderChange", calls setRefreshEnable(true) on the
 * PullRefreshRecyclerView given to its constructor. Any other action, or a null view, is ignored.
 */
package com.pelvetec.transparentworkshop.dispatcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ptr.refresh.ptr.view.PullRefreshRecyclerView;

/**
 * @ClassName OrderStatusReceiver
 * @Description 用于通知更新订单列表
 */
public class OrderStatusReceiver extends BroadcastReceiver {

    private PullRefreshRecyclerView ptrLayout;

    public OrderStatusReceiver(PullRefreshRecyclerView ptrLayout) {
        this.ptrLayout = ptrLayout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("OrderChange".equals(intent.getAction())){

            if ( null != ptrLayout ){
                ptrLayout.setRefreshEnable(true);
            }
        }
    }
}
