package unnamed;

/**
 * Queued task that calls refresh on a ContextFilterD.
 */
class ShaderRefreshTaskM implements Runnable {
    final ContextFilterD filter;

    ShaderRefreshTaskM(ContextFilterD filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.refresh();
    }
}
