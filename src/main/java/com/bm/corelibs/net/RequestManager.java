/*
 * The first initialize call creates and starts one Volley queue. It uses a disk cache in the named
 * folder under the app's cache directory and sends over HttpURLConnection. getQueue hands that
 * queue to the package's senders.
 */
package com.bm.corelibs.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley queue that the request layer sends through.
 */
public class RequestManager {
    private static RequestQueue queue;

    public static synchronized void initialize(Context context, String cachePath) {
        // Later calls are ignored, even with a different cachePath.
        if (queue == null) {
            File cache = new File(context.getApplicationContext().getCacheDir(), cachePath);
            queue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(new HurlStack()));
            queue.start();
        }
    }

    static RequestQueue getQueue() {
        return queue;
    }
}
