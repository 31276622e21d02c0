/*
 * Copies each entry into a JSONObject as a string member and returns its text; for example, {a=1}
 * gives {"a":"1"}. Numbers therefore stay quoted strings.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Turns request fields into the JSON text an offline request stores (its params or its body).
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String sign(Map<String, String> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json.toString();
    }
}
