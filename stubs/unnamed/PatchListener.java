// Stand-in for Tinker's patch reporter interface (Tencent's hot-fix SDK, not served), under the name
// the first commit uses: what the patch process reports while it applies a patch.
package unnamed;

import android.content.Intent;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

public interface PatchListener {
    void onServiceStart(Intent intent);

    void onPackageCheckFail(File patchFile, int errorCode);

    void onPackageCheckFailInfo(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion);

    void onTypeExtractFail(File patchFile, File extractedFile, String filename, int fileType);

    void onDexOptFail(File patchFile, File extractedFile, String filename, String dirName, Throwable cause);

    void onResult(File patchFile, boolean success, long totalCost);

    void onException(File patchFile, Throwable e);

    void onExceptionDetail(File patchFile, String extra, String msg);
}
