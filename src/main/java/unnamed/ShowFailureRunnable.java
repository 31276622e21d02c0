/*
 * Main-thread failure path of the role query: it tells the view requestRoles, then clearCache.
 */
package unnamed;

class ShowFailureRunnable implements Runnable {
    final ProfileDataCallback callback;

    ShowFailureRunnable(ProfileDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.view.requestRoles();
        callback.outer.view.clearCache();
    }
}
