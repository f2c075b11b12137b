/*
 * Builds a POST to url whose body is the params map as Gson JSON with the JSON content type, and
 * wraps it in a RequestCall.
 */
package http.builder;

import com.google.gson.Gson;

import java.util.Map;

import http.RequestCall;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST whose parameters are sent as one JSON object.
 */
public class PostRequest extends RequestBuilder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private Map<String, Object> params;

    public PostRequest setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        // A null map is serialised as the body null.
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
