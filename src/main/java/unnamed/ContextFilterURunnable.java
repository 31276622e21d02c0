package unnamed;

/**
 * Runs the filter's texture preparation when the queued draw task executes.
 */
class ContextFilterURunnable implements Runnable {
        final ContextFilterU filter;

        ContextFilterURunnable(ContextFilterU filter) {
            this.filter = filter;
        }

        @Override
        public void run() {
            filter.prepareTextures();
        }
}
