/*
 * Load reporter that passes load outcomes to PatchManager's static fields and makes the downloaded
 * patch the active one. When a new patch version loads, the downloaded md5 and minor version saved
 * by PatchDownloadCallback become the stored active values, and the apply result is reported when
 * PatchManager is next built.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class TinkerPatchListener
  extends BaseLoadReporter
{
  private static final String logTag = TinkerPatchListener.class.getSimpleName();
  private final HotfixPreferences store;
  private Context context;
  
  public TinkerPatchListener(Context context)
  {
    super(context);
    this.context = context;
    this.store = new HotfixPreferences(this.context);
  }
  
  @Override
  public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectory, String currentPatchName)
  {
    super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectory, currentPatchName);
    // Recorded before the stored values are copied below; PatchManager reports the apply success
    // only when it is constructed.
    PatchManager.setApplySuccessTask(newVersion);
    HotfixLog.logDebug(logTag, "onLoadPatchVersionChanged" + this.store.getDownloadMinorVersion());
    this.store.setMinorVersion(this.store.getDownloadMinorVersion());
    this.store.setMd5(this.store.getDownloadMd5());
  }
  
  @Override
  public void onPatchApplied(File patchDirectory, int loadCode, long cost)
  {
    super.onPatchApplied(patchDirectory, loadCode, cost);
    // Raw load code; PatchManager reads it only during construction to decide on a failure report.
    PatchManager.setApplyCode(loadCode);
  }
}
