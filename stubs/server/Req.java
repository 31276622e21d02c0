// Part of the stand-in for the app's HTTP API server (which can't be had here): one request as the app sends it,
// its fields from the query, an urlencoded or multipart body, and (where HttpManager2 puts a map into the request's
// headers) the request headers.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public final class Req {
    private final HttpExchange exchange;
    private final Store store;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String[]> fields = new ArrayList<>();

    Req(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query);
        }
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** The signed fields: query, urlencoded body and multipart text parts. */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** A field by name, or null; a field HttpManager2 sent as a request header counts too. */
    public String opt(String name) {
        String value = params.get(name);
        return value != null ? value : exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) throws ApiError {
        String value = opt(name);
        if (value == null) {
            throw new ApiError(ApiError.MISSING_FIELD, "Missing field: " + name);
        }
        return value;
    }

    public long optLong(String name, long def) {
        try {
            return Long.parseLong(opt(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An uploaded part (a multipart part with a file name), or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** The user of the request's access_token. */
    public JSONObject user() throws ApiError {
        JSONObject user = store.userByToken(opt("access_token"));
        if (user == null) {
            throw new ApiError(ApiError.BAD_TOKEN, "Invalid access token");
        }
        return user;
    }

    public long userId() throws ApiError {
        return user().optLong("id");
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                field(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(head, "filename") != null) {
                files.put(name, data);
            } else {
                field(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private void field(String name, String value) {
        params.put(name, value);
        fields.add(new String[] {name, value});
    }

    /** Every field as sent, in order, a name given twice included (a GET may repeat one). */
    List<String[]> fields() {
        return fields;
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
