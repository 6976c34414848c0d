package unnamed;

import com.google.gson.Gson;

/**
 * JSON through Gson. An empty string parses to null.
 */
public class JsonHelper {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
