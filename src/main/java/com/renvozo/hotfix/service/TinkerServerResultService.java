/*
 * Handles Tinker's patch outcome. On success it deletes the raw patch file and reports success to
 * PatchManager. For a patch whose version differs from the loaded one, it also shows a toast and,
 * when enabled, registers a ScreenStateReceiver so the process ends at the next screen off. On
 * failure it logs the cause, shows a toast and reports the failure. The screen-off wait is a
 * static flag that setWaitScreenOff must set before a result arrives.
 */
package com.renvozo.hotfix.service;

import com.renvozo.hotfix.broadCastReceiver.ScreenStateReceiver;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

import unnamed.R;
import unnamed.FormatLog;
import unnamed.HotfixLog;
import unnamed.PatchInfo;
import unnamed.PatchManager;
import unnamed.PatchResult;
import unnamed.TinkerConfigurator;
import unnamed.TinkerManager;
import unnamed.ToastManager;

public class TinkerServerResultService extends AbstractResultService {
	private static final String TAG = TinkerServerResultService.class.getSimpleName();
	private ScreenStateReceiver mScreenStateReceiver;
	/**
	 * Static, so a value set through setWaitScreenOff holds for any later service instance; false
	 * means no screen-off wait.
	 */
	private static boolean mWaitScreenOff = false;

	/**
	 * Handles the patch result and deletes the raw patch file on success.
	 */
	@Override
	public void a(PatchResult result) {
		if (result == null) {
			FormatLog.error(TAG, "DefaultTinkerResultService received null result!!!!");
			return;
		}
		FormatLog.info(TAG, "DefaultTinkerResultService received a result:%s ", result.toString());

		// Configuration runs before either branch, so both success and failure handling see it.
		TinkerConfigurator.configure(getApplicationContext());
		if (result.isSuccess) {
			deleteRawPatchFile(new File(result.rawPatchFilePath));
			// Success is reported even when isNewPatch later finds the version already loaded.
			PatchManager.getInstance().reportRecoverSuccess(result.patchVersion);

			if (isNewPatch(result)) {
				ToastManager.showToast(getApplicationContext(), getString(R.string.tip_patch_recover_success));
				//kill the process once the screen turns off
				if (mWaitScreenOff) {
					HotfixLog.logDebug(TAG, "wait for mScreenStateReceiver off ");
					// Built on the application context rather than the service, and kept in a
					// field only of this instance.
					mScreenStateReceiver = new ScreenStateReceiver(getApplicationContext());
					mScreenStateReceiver.register();
				}
			} else {
				FormatLog.info(TAG, "I have already install the newly patch version!");
			}
		} else { //fail
			if (result.throwable != null) {
				HotfixLog.logDebug(TAG, "recover failed with msg " + result.throwable.toString());
			}
			ToastManager.showToast(getApplicationContext(), getString(R.string.tip_patch_recover_failed));
			PatchManager.getInstance().reportRecoverFailed();
		}
	}

	public static void setWaitScreenOff(boolean waitScreenOff) {
		mWaitScreenOff = waitScreenOff;
	}

	/**
	 * Deletes the raw patch file unless it lies in tinker/patch-xxx/patch-xxx.apk.
	 */
	public void deleteRawPatchFile(File rawFile) {
		// Nothing happens unless a(rawFile) holds. Past that check, only a file named patch-*.apk
		// inside a patch-* folder under a folder named tinker is kept. Any other path goes to b.
		// For example, tinker/patch-1/patch-1.apk is kept, while a file named update.apk fails the
		// first test and goes to b.
		if (SharePatchFileUtil.a(rawFile)) {
			FormatLog.warn(TAG, "deleteRawPatchFile rawFile path: %s", rawFile.getPath());
			final String fileName = rawFile.getName();
			if (!fileName.startsWith("patch-") || !fileName.endsWith(".apk")) {
				SharePatchFileUtil.b(rawFile);
				return;
			}
			final File parentFile = rawFile.getParentFile();
			if (!parentFile.getName().startsWith("patch-")) {
				SharePatchFileUtil.b(rawFile);
				return;
			}
			final File grandParentFile = parentFile.getParentFile();
			if (!grandParentFile.getName().equals("tinker")) {
				SharePatchFileUtil.b(rawFile);
				return;
			}
		}
	}

	/**
	 * @return false if the loaded patch already has this result's version
	 */
	public boolean isNewPatch(PatchResult result) {
		// Returns false only when a patch is loaded, its info is present and its version equals
		// the result's. A loaded v2 against a result v2 gives false, while a null result version
		// or no loaded patch gives true.
		TinkerManager manager = TinkerManager.getInstance(getApplicationContext());
		if (manager.isLoaded()) {
			final PatchInfo patchInfo = manager.getPatchInfo();
			if (patchInfo != null) {
				final String patchVersion = patchInfo.version;
				if (result.patchVersion != null && result.patchVersion.equals(patchVersion)) {
					return false;
				}
			}
		}

		return true;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		HotfixLog.logDebug(TAG, "onDestroy");
	}
}
