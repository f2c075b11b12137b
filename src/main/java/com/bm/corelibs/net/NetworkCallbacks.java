/*
 * Sends the request set up by the latest newRequest call as a JSON POST on RequestManager's shared
 * Volley queue. newRequest must come before execute, and the builder's url, responseType and
 * callback must be filled in, because execute reads all of them. On a worker thread, the reply is
 * decoded as UTF-8 and parsed with Gson into responseType, then given to the callback's
 * onResponse. Network and parse failures both go to onErrResponse.
 */
package com.bm.corelibs.net;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bm.corelibs.LogConfig;
import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * Sends the request being built as a JSON POST through RequestManager's queue and hands the
 * parsed reply to its callback on the main thread.
 */
public class NetworkCallbacks<T> {
    private static final String TAG = "NetworkCallbacks";
    private static final Gson gson = new Gson();
    private RequestBuilder<T> builder;

    public RequestBuilder<T> newRequest() {
        builder = new RequestBuilder<>();
        return builder;
    }

    public void execute() {
        // Keeping this local means a later newRequest, which replaces builder, cannot change what
        // this request's overrides and listeners read.
        final RequestBuilder<T> request = builder;
        // The body is built once, here, so parameters added after execute are not sent;
        // addParam("a", "1") gives {"a":"1"}.
        final String body = gson.toJson(request.params);
        if (LogConfig.logRequest) {
            Log.d(TAG, request.url + " " + body);
        }
        Request<T> volleyRequest = new Request<T>(Request.Method.POST, request.url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                request.callback.onErrResponse(error);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes(Charset.forName("UTF-8"));
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                String json = new String(response.data, Charset.forName("UTF-8"));
                if (LogConfig.logResponse) {
                    Log.d(TAG, request.url + " " + json);
                }
                try {
                    // Gson throws a RuntimeException on malformed JSON. Turning it into an error
                    // response sends it to onErrResponse instead of leaving it on the queue's
                    // thread. The cache entry is null because nothing is cached.
                    return Response.success(gson.fromJson(json, request.responseType), null);
                } catch (RuntimeException e) {
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                request.callback.onResponse(response);
            }
        };
        // Every execute therefore goes to the network rather than to the disk cache.
        volleyRequest.setShouldCache(false);
        // getQueue is null until RequestManager.initialize has run, so initialize must come first.
        RequestManager.getQueue().add(volleyRequest);
    }

    public interface ResponseCallback<T> {
        void onResponse(T response);

        void onErrResponse(VolleyError error);

        void onAllPageLoaded(int pageIndex, int pageCount);
    }
}
