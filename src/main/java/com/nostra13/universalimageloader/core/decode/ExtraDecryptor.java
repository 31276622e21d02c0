package com.nostra13.universalimageloader.core.decode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Returns a stream of the decrypted bytes read from the given stream.
 */
public interface ExtraDecryptor {
    /**
     * Provide image extra decrypt.
     *
     * @return decrypt image's bytes
     * @throws IOException if some error occurs during an image decrypt
     */
    InputStream decrypt(InputStream is) throws IOException;
}
