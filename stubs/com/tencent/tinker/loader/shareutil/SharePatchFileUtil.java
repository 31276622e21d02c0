// Stand-in for Tinker's SharePatchFileUtil (Tencent's hot-fix SDK, which no registry here serves),
// with the short method names its callers use.
package com.tencent.tinker.loader.shareutil;

import java.io.File;

public final class SharePatchFileUtil {

    private SharePatchFileUtil() {
    }

    /** True when the file exists, is a plain file and is not empty. */
    public static boolean a(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /** Deletes the file if it is there; true when it is gone afterwards. */
    public static boolean b(File file) {
        if (file == null) {
            return true;
        }
        return !file.exists() || file.delete();
    }
}
