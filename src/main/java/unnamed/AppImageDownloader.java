/*
 * Decorates each HTTP connection the library downloader opens: the base class builds it, then a
 * map given as extra adds one request header per entry before the connection is returned.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * The app's image downloader: a map handed over as the display options' extraForDownloader (the
 * secret and attributes of a message's picture or video) is sent as request headers.
 */
public class AppImageDownloader extends BaseImageDownloader {

    public AppImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // Any other extra, including null, leaves the connection as the base class built it.
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> header : ((Map<?, ?>) extra).entrySet()) {
                // Entries with a null key or value are skipped. The others are turned into strings
                // with String.valueOf, so non-string values become their toString text.
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
        }
        return connection;
    }
}
