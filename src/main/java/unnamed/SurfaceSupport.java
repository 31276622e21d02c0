/*
 * The SDK level is read once, when the class is first loaded.
 */
package unnamed;

import android.os.Build;

/** Which preview surfaces the platform offers: TextureView came with API 14. */
public final class SurfaceSupport {
    public static boolean textureViewSupported = Build.VERSION.SDK_INT >= 14;

    private SurfaceSupport() {
    }
}
