/*
 * Sends a multipart POST through Volley. Callers fill the MultipartBuilder from getBuilder() and
 * then queue the request. Volley later asks for the content type and the body, and both are read
 * from one entity built on first use. The reply bytes are decoded to text and handed to the
 * listener.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A multipart form POST through volley; the parts are added to getBuilder() before the request is
 * queued. The answer is handed on as text.
 */
public class MultipartRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final MultipartBuilder builder = new MultipartBuilder();
    /**
     * Built from builder the first time it is needed and then kept, so the boundary in the content
     * type matches the one written into the body; parts added after that point are not sent.
     */
    private HttpEntity entity;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    public MultipartBuilder getBuilder() {
        return builder;
    }

    private HttpEntity entity() {
        if (entity == null) {
            entity = builder.build();
        }
        return entity;
    }

    @Override
    public String getBodyContentType() {
        return entity().getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity().writeTo(out);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a failed write into the buffer is
            // wrapped in one.
            throw new AuthFailureError("multipart body", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // Decodes with the charset named in the response headers, or UTF-8 when none is named;
            // an unknown charset falls back to the platform default in the catch below.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
