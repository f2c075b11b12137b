/*
 * Sends one OkHttp request on a client shared by all calls and brings the result back to the main
 * thread through a Handler on the main looper. The body is read and parsed on OkHttp's thread, and
 * only onResponse or onError runs on the main thread. Transport, body-read and parse errors all
 * end in onError.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import http.callback.JsonCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. enqueue sends it and hands the parsed reply, or the failure, to the callback
 * on the main thread.
 */
public class RequestCall {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void enqueue(final JsonCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The status code is not checked, so any reply body is parsed. body().string()
                    // reads the whole body and closes it.
                    final T result = callback.parse(response.body().string());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(callback, call, e);
                }
            }
        });
    }

    /**
     * Posting keeps onError on the main thread, like onResponse.
     */
    private static void fail(final JsonCallback<?> callback, final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
