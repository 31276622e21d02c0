/*
 * Exposes the store's save to callers outside package server through one public static method.
 */
package server;

import java.io.IOException;

/**
 * For tests outside package server that put rows into the store: writes its state file at once, as the server does
 * after each request, so that a reload (another sandbox's server wrote the file) keeps them.
 */
public final class StoreSaver {
    private StoreSaver() {
    }

    public static void save(Store store) throws IOException {
        store.save();
    }
}
