/*
 * Receives patch-process callbacks and records each event twice: in logcat through
 * HotfixLog.logDebug, subject to its debug flag, and in the hotfix log file through
 * HotfixLog.writeErrorLog. The failure callbacks and onExceptionDetail are then forwarded to an
 * optional PatchLoadListener delegate when one is set. onServiceStart, onResult and onException
 * are only logged. Logging happens before forwarding, so an exception thrown while building a log
 * message stops the delegate call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

public class HotfixPatchListener implements PatchListener {

    private static final String TAG = HotfixPatchListener.class.getSimpleName();

    private PatchLoadListener delegate;

    private Context context;

    public HotfixPatchListener(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceStart(Intent intent) {
        HotfixLog.logDebug(TAG, "onPatchServiceStart");
    }

    @Override
    public void onPackageCheckFail(File patchFile, int errorCode) {
        // The code is appended with no separator, so an errorCode of -3 is logged as
        // onPatchPackageCheckFail-3.
        HotfixLog.logDebug(TAG, "onPatchPackageCheckFail" + errorCode);
        HotfixLog.writeErrorLog(TAG, "onPatchPackageCheckFail" + errorCode);

        if (delegate != null) {
            delegate.onPackageCheckFail(patchFile, errorCode);
        }
    }

    @Override
    public void onPackageCheckFailInfo(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        // oldPatchInfo must be non-null. toString() is called before the delegate check, so a null
        // argument throws NullPointerException and nothing is forwarded.
        HotfixLog.logDebug(TAG, "onPatchPackageCheckFail" + oldPatchInfo.toString());
        HotfixLog.writeErrorLog(TAG, "onPatchPackageCheckFail" + oldPatchInfo.toString() + "//patchFileVersion: " + patchFileVersion);

        if (delegate != null) {
            delegate.onPackageCheckFailInfo(patchFile, oldPatchInfo, patchFileVersion);
        }
    }

    @Override
    public void onTypeExtractFail(File patchFile, File extractedFile, String filename, int fileType) {
        HotfixLog.logDebug(TAG, "onPatchTypeExtractFail");
        HotfixLog.writeErrorLog(TAG, "onPatchTypeExtractFail" + filename);

        if (delegate != null) {
            delegate.onTypeExtractFail(patchFile, extractedFile, filename, fileType);
        }
    }

    @Override
    public void onDexOptFail(File patchFile, File extractedFile, String filename, String dirName, Throwable cause) {
        HotfixLog.logDebug(TAG, "onPatchDexOptFail");
        // patchFile must be non-null for getAbsolutePath. A null cause contributes an empty string
        // instead of its text.
        HotfixLog.writeErrorLog(TAG, "onPatchDexOptFail patchFile: " + patchFile.getAbsolutePath() +
                "//" + dirName + (cause != null ? cause.toString() : ""));

        if (delegate != null) {
            delegate.onDexOptFail(patchFile, extractedFile, filename, dirName, cause);
        }
    }

    @Override
    public void onResult(File patchFile, boolean success, long totalCost) {
        // Not forwarded to the delegate. Only the success flag is logged, and totalCost is not
        // recorded.
        HotfixLog.logDebug(TAG, "onPatchResult" + success);
        HotfixLog.writeErrorLog(TAG, "onPatchResult" + success);
    }

    @Override
    public void onException(File patchFile, Throwable e) {
        // e must be non-null, because toString() is called on it directly.
        HotfixLog.logDebug(TAG, "onPatchException" + e.toString());
        HotfixLog.writeErrorLog(TAG, "onPatchException" + e.toString());
    }

    @Override
    public void onExceptionDetail(File patchFile, String extra, String msg) {
        HotfixLog.logDebug(TAG, "onPatchException" + extra + "///" + msg);
        HotfixLog.writeErrorLog(TAG, "onPatchException" + extra + "///" + msg);
        if (delegate != null) {
            delegate.onExceptionDetail(patchFile, extra, msg);
        }
    }


}
