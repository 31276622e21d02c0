// Stand-in for Tinker's installer (Tencent's hot-fix SDK, not served), under the name the first
// commit uses. Applying a patch is the host's work: a received patch is not applied.
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tencent.tinker.loader.app.ApplicationLike;

import java.io.File;

public final class PatchInstaller {
    private PatchInstaller() {
    }

    public static PatchEngine install(ApplicationLike appLike, BaseLoadReporter loadReporter, PatchListener patchListener,
            BasePatchListener listener, Class<?> resultService, PatchUpgrader upgrader) {
        // The reporter, listeners, result service and upgrader are ignored here, unlike Tinker's
        // installer, which hands them to its engine.
        return PatchEngine.install(appLike);
    }

    /** Deletes the patch folder (files/tinker). */
    public static void cleanPatch(Context context) {
        delete(new File(context.getFilesDir(), "tinker"));
    }

    public static void onReceivePatch(Context context, String patchPath) {
        Log.w("PatchInstaller", "no patch engine here; not applied: " + patchPath);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
