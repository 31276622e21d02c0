// Stand-in for Tinker's patch engine object (Tencent's hot-fix SDK, not served), under the name the
// first commit uses. Loading a patch is the host's work, so no patch is ever loaded here.
package unnamed;

import com.tencent.tinker.loader.app.ApplicationLike;

public class PatchEngine {
    private static PatchEngine instance;
    private final boolean enabled;
    private final LoadResult loadResult = new LoadResult();

    PatchEngine(boolean enabled) {
        this.enabled = enabled;
    }

    static synchronized PatchEngine install(ApplicationLike appLike) {
        if (instance == null) {
            instance = new PatchEngine(appLike.getTinkerFlags() != 0);
        }
        return instance;
    }

    static synchronized PatchEngine get() {
        return instance != null ? instance : new PatchEngine(false);
    }

    /** True once the engine has loaded a patch; never here. */
    public boolean isLoaded() {
        return false;
    }

    /** True when the application's Tinker flags enable patching. */
    public boolean isEnabled() {
        return enabled;
    }

    public LoadResult getLoadResult() {
        return loadResult;
    }

    /** What the last load found; no version while no patch is loaded. */
    public static class LoadResult {
        public String currentVersion;
    }
}
