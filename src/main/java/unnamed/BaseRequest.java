/*
 * A volley StringRequest whose constructor takes a raw Response.Listener and passes method, url
 * and both listeners unchanged to volley.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The app's HTTP request: a volley string request; its subclasses add the headers and the signed
 * parameters.
 */
class BaseRequest extends StringRequest {

    @SuppressWarnings("unchecked")
    BaseRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
