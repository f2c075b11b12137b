package http.builder;

/**
 * The address part of a request.
 */
public abstract class RequestBuilder {
    protected String url;

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
