package com.pelvetec.transparentworkshop.dispatcher.util;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One OkHttp client for the dispatcher's calls. Callbacks run on OkHttp's threads.
 */
public class OkHttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public static void asynchronousPost(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(callback);
    }
}
