/*
 * Worker for GetImageBase64Command that resolves the pic parameter to a file. It sends the page an
 * image script for that file, or the error callback script with code 110 when no file is found.
 */
package unnamed;

import android.text.TextUtils;

class PicLoadThread extends Thread {
    final GetImageBase64Command command;

    PicLoadThread(final GetImageBase64Command command) {
        this.command = command;
    }

    @Override
    public void run() {
        String script = JsBridgeScripts.buildErrorCallbackScript(command.getHandler(), 110);
        try {
            final String param = command.getParam("pic");
            if (!TextUtils.isEmpty(param)) {
                String loadParam = param;
                if (!FileUtils2.isFileExist(param)) {
                    // A param that is not an existing path is treated as relative to the module
                    // directory. For example, pic "a.png" becomes getModuleDir("") + "/a.png".
                    loadParam = WebH5ModuleManager.getModuleDir("") + "/" + param;
                }
                if (FileUtils2.isFileExist(loadParam)) {
                    script = JsBridgeScripts.buildImageScript(command.getHandler(), loadParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The script is sent and the loading indicator hidden on every path, including after an
        // exception.
        command.runScript(script);
        command.postHideLoading();
    }
}
