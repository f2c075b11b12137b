package http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Callback of one request. The reply is parsed into T, the type argument of the subclass.
 */
public abstract class JsonCallback<T> {
    private final JsonParser parser;

    public JsonCallback(JsonParser parser) {
        this.parser = parser;
    }

    public T parse(String json) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return parser.parse(json, type);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
