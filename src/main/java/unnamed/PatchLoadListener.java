package unnamed;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

/**
 * Callbacks for the stages of loading a patch: info loaded, version checked, file copied, and
 * success or failure.
 */
public abstract interface PatchLoadListener
{
  public abstract void onPatchFailed(File paramFile1, File paramFile2, String paramString1, String paramString2, Throwable paramThrowable);
  
  public abstract void onPatchSucceeded(File paramFile, String paramString1, String paramString2);
  
  public abstract void onPatchFileCopied(File paramFile1, File paramFile2, String paramString, int paramInt);
  
  public abstract void onPatchVersionChecked(File paramFile, int paramInt);
  
  public abstract void onPatchInfoLoaded(File paramFile, SharePatchInfo paramSharePatchInfo, String paramString);
}
