/*
 * Wraps a MultipartEntityBuilder that accumulates parts across calls. Each add returns this for
 * chaining, and the package-private build turns the collected parts into one HttpEntity.
 */
package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Collects the parts of a multipart form: text fields, and files as bytes.
 */
public class MultipartBuilder {

    /**
     * Browser-compatible mode is set once, for the whole form.
     */
    private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

    public MultipartBuilder add(String name, String value) {
        // Text parts are declared as UTF-8 plain text.
        builder.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
        return this;
    }

    public MultipartBuilder add(String name, byte[] data) {
        // The field name doubles as the file name, so a part added as "avatar" is sent with
        // filename "avatar".
        builder.addBinaryBody(name, data, ContentType.APPLICATION_OCTET_STREAM, name);
        return this;
    }

    HttpEntity build() {
        return builder.build();
    }
}
