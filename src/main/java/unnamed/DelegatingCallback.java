/*
 * Adapts a load-finished notification into an animation update: when onLoaded fires, it passes the
 * stored loader to the stored callback.
 */
package unnamed;

class DelegatingCallback implements ResourceLoader.Listener.Callback {
    final ResourceLoader.AnimatorUpdateCallback callback;
    final ResourceLoader loader;

    DelegatingCallback(ResourceLoader loader, ResourceLoader.AnimatorUpdateCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onLoaded() {
        this.callback.onAnimationUpdate(this.loader);
    }
}
