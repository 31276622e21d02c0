package unnamed;

/**
 * Queued task that calls refresh on a ContextFilterC.
 */
class ShaderRefreshTaskK implements Runnable {
    final ContextFilterC filter;

    ShaderRefreshTaskK(ContextFilterC filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.refresh();
    }
}
