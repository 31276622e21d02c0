// Stand-in for Tinker's engine accessor (Tencent's hot-fix SDK, not served), under the name the
// first commit uses: answers for the PatchEngine that PatchInstaller installed.
package unnamed;

import android.content.Context;

public class TinkerManager {
    private final PatchEngine engine;

    private TinkerManager(PatchEngine engine) {
        this.engine = engine;
    }

    public static TinkerManager getInstance(Context context) {
        return new TinkerManager(PatchEngine.get());
    }

    public boolean isLoaded() {
        return engine.isLoaded();
    }

    /** The loaded patch's info, or null when no patch is loaded. */
    public PatchInfo getPatchInfo() {
        if (!engine.isLoaded()) {
            return null;
        }
        PatchInfo info = new PatchInfo();
        info.version = engine.getLoadResult().currentVersion;
        return info;
    }
}
