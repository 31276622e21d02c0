/*
 * Runnable that ContextFilterB.onInit hands to runOnDraw; running it calls that filter's
 * prepareTextures.
 */
package unnamed;

class ContextFilterBRunnable implements Runnable {
        final ContextFilterB filter;

        ContextFilterBRunnable(ContextFilterB filter) {
            this.filter = filter;
        }

        @Override
        public void run() {
            filter.prepareTextures();
        }
}
