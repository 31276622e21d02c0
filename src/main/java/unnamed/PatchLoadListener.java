/*
 * Declares the callbacks for failed patch loading. Each receives the patch file plus details for
 * its step, such as the extracted file, file name, error code, cause, or the previous patch info
 * and version.
 */
package unnamed;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;

/**
 * Failure callbacks that HotfixPatchListener forwards: package check, type extraction, dex
 * optimisation and exception detail.
 */
public abstract interface PatchLoadListener
{
  public abstract void onDexOptFail(File patchFile, File extractedFile, String filename, String dirName, Throwable cause);
  
  public abstract void onExceptionDetail(File patchFile, String extra, String msg);
  
  public abstract void onTypeExtractFail(File patchFile, File extractedFile, String filename, int fileType);
  
  public abstract void onPackageCheckFail(File patchFile, int errorCode);
  
  public abstract void onPackageCheckFailInfo(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion);
}
