/*
 * Runnable that ContextFilterA.onInit hands to runOnDraw; running it calls that filter's
 * prepareTextures.
 */
package unnamed;

class ContextFilterARunnable implements Runnable {
        final ContextFilterA filter;

        ContextFilterARunnable(ContextFilterA filter) {
            this.filter = filter;
        }

        @Override
        public void run() {
            filter.prepareTextures();
        }
}
