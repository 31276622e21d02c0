// Stand-in for Tinker's patched-library loader (Tencent's hot-fix SDK, not served), under the name the
// first commit uses: installs a patch's native libraries for an ABI; with no patch there are none.
package unnamed;

import android.content.Context;

public final class PatchDirectoryConfig {
    private PatchDirectoryConfig() {
    }

    public static void setDirectory(Context context, String abi) {
    }
}
