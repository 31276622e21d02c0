package unnamed;

import com.renvozo.hotfix.bean.DownloadInfo;
import com.renvozo.hotfix.bean.PatchCheckInfo;
import com.renvozo.hotfix.bean.PatchResultInfo;

import java.io.File;

import org.json.JSONException;

/**
 * Handles the check response: a rollback clears the patch, a newer allowed patch is downloaded,
 * otherwise it only shows a toast.
 */
class CheckResponseCallback
  extends RequestCallback<String>
{
  final PatchManager manager;

  CheckResponseCallback(PatchManager paramPatchManager)
  {
    this.manager = paramPatchManager;
  }
  
  @Override
  public void onSuccess(String paramString)
  {
    HotfixLog.logDebug(PatchManager.logTag, "onRequestSuccess");
    PatchCheckInfo localObject = null;
    try
    {
      // On a parse failure localObject stays null and the request is shown as illegal.
      localObject = PatchCheckParser.parseCheckInfo(paramString);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    if (localObject != null)
    {
      PatchResultInfo localResultInfo = localObject.getInfo();
      boolean bool1 = localResultInfo.getRollback();
      boolean bool2 = localResultInfo.getHasPatch();
      int m = localResultInfo.getMinorVersion();
      if (bool1)
      {
        HotfixLog.logDebug(PatchManager.logTag, "roll back" + m);
        // Rolls back only when the rollback targets the version in use; otherwise the current
        // patch is kept.
        if (m == this.manager.config.getMinorVersion())
        {
          ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_patch_need_rollback) + m);
          TinkerClient.getInstance().cleanPatch();
          return;
        }
        if (this.manager.config.getMinorVersion() != -1) {
          ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_current_version_is_ok));
        }
        return;
      }
      else if (bool2)
      {
        String str = localResultInfo.getMd5();
        HotfixLog.logDebug(PatchManager.logTag, "has patch " + str);
        // Records the pending patch version on the manager before download; PatchDownloadCallback
        // later saves these fields.
        this.manager.patchVersionName = str;
        this.manager.patchVersionCode = m;
        String patchUrl = localResultInfo.getFile();
        File localFile = PatchFileUtils.getPatchFile(this.manager.context, this.manager.versionCode, str);
        int n = localResultInfo.getRatio();
        HotfixLog.logDebug(PatchManager.logTag, "minVersion is " + m + "///// using version is " + this.manager.config.getMinorVersion());
        // Skips the download when the device is outside the ratio's gray group or already on this
        // minor version.
        if ((!this.manager.config.isInGrayGroup(Integer.valueOf(n))) || (m == this.manager.config.getMinorVersion()))
        {
          ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_current_verison_is_latest));
          return;
        }
        ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_patch_to_be_download) + this.manager.patchVersionCode);
        DownloadInfo localDownloadInfo = new DownloadInfo(patchUrl, localFile.getAbsolutePath(), str);
        this.manager.downloadPatch(localDownloadInfo);
        return;
      }
      ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_no_patch));
      return;
    }
    ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_request_illegal));
  }
  
  @Override
  public void onFailure(String paramString)
  {
    ToastManager.showToast(this.manager.context, this.manager.context.getString(R.string.tip_request_failed));
  }
}
