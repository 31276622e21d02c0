/*
 * Routes the two ResultCallback overloads by argument type: a JSONObject result becomes onSuccess,
 * a String result becomes onFailure, and the id is passed on as the code.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A request callback that names its two outcomes: the parsed answer of a request arrives as
 * onSuccess, an error text as onFailure.
 */
public interface ApiCallback extends ResultCallback {

    void onSuccess(int resultCode, JSONObject response);

    void onFailure(int status, String json);

    @Override
    default void onResult(int id, JSONObject ret) {
        onSuccess(id, ret);
    }

    @Override
    default void onResult(int id, String ret) {
        onFailure(id, ret);
    }
}
