/*
 * Finishes a verified patch download: it passes the saved file to PatchInstaller, records the
 * pending md5 and minor version as the downloaded ones, then sends the download result to the
 * statistics server.
 */
package unnamed;

import com.renvozo.hotfix.bean.DownloadInfo;

class PatchDownloadCallback
  implements DownloadCallback<DownloadInfo>
{
  final PatchManager manager;

  PatchDownloadCallback(PatchManager paramPatchManager)
  {
    this.manager = paramPatchManager;
  }
  
  @Override
  public void onSuccess(DownloadInfo paramDownloadInfo, String paramString)
  {
    HotfixLog.logDebug(PatchManager.logTag, "onDownloadSuccess update version" + this.manager.patchVersionCode);
    ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_patch_download_success) + this.manager.patchVersionCode);
    PatchInstaller.onReceivePatch(this.manager.context, paramString);
    // These are stored only as the download values; TinkerPatchListener copies them to the active
    // md5 and minor version once the new patch version loads.
    this.manager.config.setDownloadMd5(this.manager.patchVersionName);
    this.manager.config.setDownloadMinorVersion(this.manager.patchVersionCode);
    this.manager.reportDownloadSuccess(paramDownloadInfo);
  }
  
  @Override
  public void onFailure(DownloadInfo paramDownloadInfo)
  {
    this.manager.reportDownloadFailed(paramDownloadInfo);
  }
}
