/*
 * Opens an InputStream on demand; opening may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource {
    InputStream openStream() throws IOException;
}
