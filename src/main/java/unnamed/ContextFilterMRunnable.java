/*
 * Runnable that ContextFilterM.onInit hands to runOnDraw; running it calls prepareTextures to load
 * missing textures.
 */
package unnamed;

class ContextFilterMRunnable implements Runnable {
        final ContextFilterM filter;

        ContextFilterMRunnable(ContextFilterM filter) {
            this.filter = filter;
        }

        @Override
        public void run() {
            filter.prepareTextures();
        }
}
