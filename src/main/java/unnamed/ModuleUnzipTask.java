/*
 * Runnable that passes one module's name, source path and callback to
 * WebH5ModuleManager.unpackModule, so the unpacking runs on whichever thread executes it.
 */
package unnamed;

final class ModuleUnzipTask
        implements Runnable {
    final String moduleName;
    final String sourcePath;
    final WebH5ModuleManager.ModuleCallback callback;

    ModuleUnzipTask(String moduleName, String sourcePath, WebH5ModuleManager.ModuleCallback callback) {
        this.moduleName = moduleName;
        this.sourcePath = sourcePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        WebH5ModuleManager.unpackModule(this.moduleName, this.sourcePath, this.callback);
    }
}
