// Stand-in for Tinker's default load reporter (Tencent's hot-fix SDK, not served), under the name the
// first commit uses: the engine calls it as a patch loads; with no patch loaded it is never called.
package unnamed;

import android.content.Context;

import java.io.File;

public class BaseLoadReporter {
    protected final Context context;

    public BaseLoadReporter(Context context) {
        this.context = context;
    }

    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectory, String currentPatchName) {
    }

    public void onPatchApplied(File patchDirectory, int loadCode, long cost) {
    }
}
