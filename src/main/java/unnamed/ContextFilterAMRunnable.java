/*
 * Runnable that ContextFilterAM.onInit hands to runOnDraw; running it calls prepareTextures to
 * upload the lookup texture.
 */
package unnamed;

class ContextFilterAMRunnable implements Runnable {
        final ContextFilterAM filter;

        ContextFilterAMRunnable(ContextFilterAM filter) {
            this.filter = filter;
        }

        @Override
        public void run() {
            filter.prepareTextures();
        }
}
