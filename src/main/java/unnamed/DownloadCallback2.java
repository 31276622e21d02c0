/*
 * Handles the outcome of one module download. On success it records the new zip name, clears
 * WebH5ModuleManager's shared isDownloading flag and starts an asynchronous unzip into targetDir
 * with the same listener. On failure it clears the flag and, if a listener exists, reports code
 * 1005 with false.
 */
package unnamed;

/**
 * 模块下载回调
 */
final class DownloadCallback2 implements BridgeListener.DownloadCallback {

    final String moduleName;
    final String targetDir;
    final WebH5ModuleManager.ModuleCallback listener;

    DownloadCallback2(String moduleName, String targetDir, WebH5ModuleManager.ModuleCallback listener) {
        this.moduleName = moduleName;
        this.targetDir = targetDir;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {

        LogUtils.logInfo("MTCommandWebH5Utils", "downloadModule: success " + moduleName);
        WebH5ModuleManager.saveNewZipFileName(this.targetDir, this.moduleName);
        WebH5ModuleManager.isDownloading = false;
        WebH5ModuleManager.unzipModuleAsync(this.targetDir, null, this.listener);

    }

    @Override
    public void onFailure() {

        WebH5ModuleManager.isDownloading = false;

        if (this.listener != null) {

            this.listener.onResult(1005, false);

        }

    }

}
