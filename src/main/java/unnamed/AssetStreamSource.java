/*
 * Supplies input streams for one fixed asset path, opening a new stream through AssetManager on
 * each openStream call; callers close it.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamSource implements StreamSource {

    private final AssetManager assets;
    private final String path;

    public AssetStreamSource(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    @Override
    public InputStream openStream() throws IOException {
        return assets.open(path);
    }
}
