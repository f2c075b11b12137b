package com.bm.corelibs.net;

import java.util.HashMap;
import java.util.Map;

/**
 * What one request is made of: its address, its parameters, the reply's type and the callback.
 */
public class RequestBuilder<T> {
    String url;
    Map<String, String> params = new HashMap<>();
    Class<T> responseType;
    NetworkCallbacks.ResponseCallback<T> callback;

    public void reset() {
        url = null;
        params = new HashMap<>();
        responseType = null;
        callback = null;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setResponseType(Class<T> responseType) {
        this.responseType = responseType;
    }

    public void setCallback(NetworkCallbacks.ResponseCallback<T> callback) {
        this.callback = callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
