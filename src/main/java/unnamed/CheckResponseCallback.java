/*
 * Handles the body returned by the patch check request and picks one outcome: roll back, download,
 * already current, no patch or illegal response, each shown with a toast. It reads and writes
 * fields of the owning PatchManager. When a new patch is offered, it stores the md5 and minor
 * version in patchVersionName and patchVersionCode before calling downloadPatch, so
 * PatchDownloadCallback can save those values once the file arrives.
 */
package unnamed;

import com.renvozo.hotfix.bean.DownloadInfo;
import com.renvozo.hotfix.bean.PatchCheckInfo;
import com.renvozo.hotfix.bean.PatchResultInfo;

import java.io.File;

import org.json.JSONException;

class CheckResponseCallback
  extends RequestCallback<String>
{
  /**
   * Supplies the context, config and versionCode, and receives the identity of the offered patch.
   */
  final PatchManager manager;

  CheckResponseCallback(PatchManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onSuccess(String response)
  {
    HotfixLog.logDebug(PatchManager.logTag, "onRequestSuccess");
    PatchCheckInfo checkInfo = null;
    try
    {
      // On a parse failure checkInfo stays null and the request is shown as illegal.
      checkInfo = PatchCheckParser.parseCheckInfo(response);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    if (checkInfo != null)
    {
      PatchResultInfo resultInfo = checkInfo.getInfo();
      boolean rollback = resultInfo.getRollback();
      boolean hasPatch = resultInfo.getHasPatch();
      int minorVersion = resultInfo.getMinorVersion();
      // Rollback is checked before hasPatch. The local patch is cleaned only when the server's
      // minor version equals the one applied now: server 3 with applied 3 cleans, and server 3
      // with applied 2 only reports that the current version is fine.
      if (rollback)
      {
        HotfixLog.logDebug(PatchManager.logTag, "roll back" + minorVersion);
        if (minorVersion == this.manager.config.getMinorVersion())
        {
          ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_patch_need_rollback) + minorVersion);
          TinkerClient.getInstance().cleanPatch();
          return;
        }
        // With no patch applied the stored minor version is -1, and no toast is shown.
        if (this.manager.config.getMinorVersion() != -1) {
          ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_current_version_is_ok));
        }
        return;
      }
      else if (hasPatch)
      {
        String md5 = resultInfo.getMd5();
        HotfixLog.logDebug(PatchManager.logTag, "has patch " + md5);
        // Set before the download starts so PatchDownloadCallback can save them once the file
        // arrives; later reports also carry these values.
        this.manager.patchVersionName = md5;
        this.manager.patchVersionCode = minorVersion;
        String patchUrl = resultInfo.getFile();
        File patchFile = PatchFileUtils.getPatchFile(this.manager.context, this.manager.versionCode, md5);
        int ratio = resultInfo.getRatio();
        HotfixLog.logDebug(PatchManager.logTag, "minVersion is " + minorVersion + "///// using version is " + this.manager.config.getMinorVersion());
        // No download when config places the device outside the gray group for this ratio, or when
        // the offered minor version is already applied.
        if ((!this.manager.config.isInGrayGroup(Integer.valueOf(ratio))) || (minorVersion == this.manager.config.getMinorVersion()))
        {
          ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_current_verison_is_latest));
          return;
        }
        ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_patch_to_be_download) + this.manager.patchVersionCode);
        DownloadInfo downloadInfo = new DownloadInfo(patchUrl, patchFile.getAbsolutePath(), md5);
        this.manager.downloadPatch(downloadInfo);
        return;
      }
      // The response has neither a rollback nor a patch, so the server has nothing to offer.
      ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_no_patch));
      return;
    }
    ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_request_illegal));
  }
  
  @Override
  public void onFailure(String error)
  {
    // The error text is not shown; the toast only says the request failed.
    ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_request_failed));
  }
}
