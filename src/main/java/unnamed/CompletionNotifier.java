/*
 * Records state code 2000 for the download's taskId in both the data source and the view, reaching
 * the presenter through the unzip task's download listener.
 */
package unnamed;

class CompletionNotifier implements Runnable {
    final ThemeUnzipTask parent;

    CompletionNotifier(ThemeUnzipTask p) {
        this.parent = p;
    }

    @Override
    public void run() {
        TextureThemePresenter po = parent.parent.owner;
        po.dataSource.updateThemeState(parent.parent.taskId, 2000);
        po.view.setThemeState(parent.parent.taskId, 2000);
    }
}
