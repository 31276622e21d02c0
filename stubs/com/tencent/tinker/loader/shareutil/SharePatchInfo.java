// Stand-in for Tinker's SharePatchInfo (Tencent's hot-fix SDK, which no registry here serves):
// the versions of the installed and the new patch.
package com.tencent.tinker.loader.shareutil;

public class SharePatchInfo {
    public final String oldVersion;
    public final String newVersion;

    public SharePatchInfo(String oldVersion, String newVersion) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    @Override
    public String toString() {
        return "[oldVersion " + oldVersion + ", newVersion " + newVersion + "]";
    }
}
