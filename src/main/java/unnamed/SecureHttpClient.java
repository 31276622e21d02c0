/*
 * Adds a check on top of PlainHttpClient's connection opening that the connection is HTTPS.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/** PlainHttpClient for the secure channel: it only talks HTTPS. */
public class SecureHttpClient extends PlainHttpClient {
    @Override
    protected HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = super.open(url);
        // An http URL yields a plain HttpURLConnection, which is disconnected and rejected with an
        // IOException. Callers therefore see the same exception type as for network errors.
        if (!(connection instanceof HttpsURLConnection)) {
            connection.disconnect();
            throw new IOException("The secure channel needs an https URL: " + url);
        }
        return connection;
    }
}
