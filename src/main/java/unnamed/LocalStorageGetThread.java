/*
 * Background read of a cached entry by key, answered through the command's handler callback.
 */
package unnamed;

import android.text.TextUtils;

class LocalStorageGetThread extends Thread {

    final LocalStorageCommand owner;
    final String key;

    LocalStorageGetThread(LocalStorageCommand command, String key) {
        this.owner = command;
        this.key = key;
    }

    @Override
    public void run() {
        String data = WebH5ModuleManager.readCachedModule(this.key);
        if (TextUtils.isEmpty(data) || !WebH5ModuleManager.isValidJson(data)) {
            // Missing or non-JSON data is replaced by {'code':110}, so the page always gets a
            // reply.
            data = " {'code':" + 110 + "} ";
        }
        String script = JsBridgeScripts.buildCallbackScript(this.owner.getHandler(), data);
        this.owner.runScript(script);
    }
}
