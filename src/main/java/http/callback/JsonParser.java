package http.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads a JSON reply into the type the callback asks for.
 */
public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T parse(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
