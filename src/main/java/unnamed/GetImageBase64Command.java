/*
 * Shows the loading indicator and then loads the requested picture on a PicLoadThread. That thread
 * replies to the page and calls postHideLoading when it finishes.
 */
package unnamed;

public class GetImageBase64Command extends BridgeCommand {
    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        if (null != listener) {
            listener.setLoadingVisible(getActivity(), true);
        }
        new PicLoadThread(this).start();

        return true;
    }

    /**
     * Posts the hide step to the UI thread, because the worker thread is the one that calls this.
     */
    final void postHideLoading() {
        runOnUiThread(new HideLoadingTask6(this));
    }
}
