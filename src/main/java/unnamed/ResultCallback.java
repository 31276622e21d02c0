/*
 * Receives a result code together with either a parsed JSON object or a raw string.
 */
package unnamed;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(int id, JSONObject ret);

    void onResult(int id, String ret);
}
