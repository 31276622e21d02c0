/*
 * A thin wrapper around one Gson instance; every method delegates to it directly.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Maps objects to JSON and back, field by field (Gson). */
public class JsonMapper {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T parse(String json, Type type) {
        // The Type argument selects the Type overload of fromJson.
        return fromJson(json, type);
    }

    /** For generic types, e.g. a TypeToken's type for a list. */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
