/*
 * Runnable that calls prepareTextures on the GlImageFilter given to its constructor, each time it
 * runs.
 */
package unnamed;

class ContextFilterALRunnable implements Runnable {
        final GlImageFilter filter;

        ContextFilterALRunnable(GlImageFilter filter) {
            this.filter = filter;
        }

        @Override
        public void run() {
            filter.prepareTextures();
        }
}
