/*
 * Stores the value under the key off the UI thread. Once cacheModuleFile returns, it sends the
 * page a handler callback with no data.
 */
package unnamed;

class LocalStorageSetThread extends Thread {

    final LocalStorageCommand owner;
    final String key;
    final String value;

    LocalStorageSetThread(LocalStorageCommand command, String key, String value) {
        this.owner = command;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        WebH5ModuleManager.cacheModuleFile(this.key, this.value);
        String script = this.owner.buildHandlerCallback();
        this.owner.runScript(script);
    }
}
