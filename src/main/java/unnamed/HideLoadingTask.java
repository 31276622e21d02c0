/*
 * Hides the bridge's loading view. ProxyRequestAction.postHideLoading hands it to runOnUiThread
 * after a proxied request ends.
 */
package unnamed;

class HideLoadingTask implements Runnable {
    final ProxyRequestAction action;

    HideLoadingTask(ProxyRequestAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action.getBrowser() != null) {
            action.getBrowser().setLoadingVisible(action.getActivity(), false);
        }
    }
}
