package http;

import http.builder.PostRequest;
import http.builder.RequestBuilder;

/**
 * Starts a request; every request of the app is a JSON POST.
 */
public class RequestFactory {
    public static RequestBuilder create() {
        return new PostRequest();
    }
}
