package unnamed;

/**
 * Runs the filter's texture preparation when the queued draw task executes.
 */
class ContextFilterALRunnable implements Runnable {
        final ContextFilterAL filter;

        ContextFilterALRunnable(ContextFilterAL filter) {
            this.filter = filter;
        }

        @Override
        public void run() {
            filter.prepareTextures();
        }
}
