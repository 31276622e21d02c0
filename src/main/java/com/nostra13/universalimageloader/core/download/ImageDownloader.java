/*
 * Opens image streams by URI and can pass them through a DescrypProcessor from the display options
 * before decoding. Scheme tells which kind of source a URI names and adds or strips its prefix, so
 * an implementation of getStream(uri, extra) can pick a branch with ofUri and take the bare path
 * with crop.
 */
package com.nostra13.universalimageloader.core.download;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Opens the stream of an image URI (network, file, content, assets or drawable). */
public interface ImageDownloader {
    InputStream getStream(String imageUri, Object extra) throws IOException;

    /**
     * Opens the stream and, when the options carry a DescrypProcessor, hands it the stream and
     * returns the stream it gives back (null when it gives none).
     */
    default InputStream getStream(String imageUri, Object extra, DisplayImageOptions options) throws IOException {
        InputStream stream = getStream(imageUri, extra);
        // Null options count the same as options without a processor, and the stream is returned
        // untouched.
        DescrypProcessor processor = options == null ? null : options.getDescrypProcessor();
        if (processor == null || stream == null) {
            return stream;
        }
        Object result = processor.preDescrypt(stream);
        // A processor that hands back a different object has finished with the original stream, so
        // it is closed here; when it returns the same stream, that stream stays open for the
        // caller to read and close.
        if (result != stream) {
            stream.close();
        }
        // Anything that isn't an InputStream, null included, makes this method return null.
        return result instanceof InputStream ? (InputStream) result : null;
    }

    /** URI schemes the downloader understands. */
    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            // Only the URI is lowercased, with Locale.US so the result does not depend on the
            // device language; every prefix is built from a lowercase literal.
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }

        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
