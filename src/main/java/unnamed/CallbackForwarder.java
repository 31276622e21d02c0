/*
 * Adapts ResourceLoader.Listener.EventCallback to a ResourceLoader.StateListener: each start, end
 * and cancel call is passed on with the stored loader as its argument, so the listener learns
 * which loader fired.
 */
package unnamed;

class CallbackForwarder implements ResourceLoader.Listener.EventCallback {
    final ResourceLoader loader;
    final ResourceLoader.StateListener listener;

    CallbackForwarder(ResourceLoader loader, ResourceLoader.StateListener listener){
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.onStart(loader);
    }

    @Override
    public void onEnd() {
        listener.onEnd(loader);
    }

    @Override
    public void onCancel() {
        listener.onCancel(loader);
    }
}
