/*
 * Runnable queued by PsBlendStyle1RFilter.onInit that uploads the filter's single mask texture
 * when it runs.
 */
package unnamed;

class PsBlendStyle1RLoader implements Runnable {

    final PsBlendStyle1RFilter filter;

    PsBlendStyle1RLoader(PsBlendStyle1RFilter psBlendStyle1RFilter) {
        this.filter = psBlendStyle1RFilter;
    }

    @Override public void run() {
        filter.loadTextures();
    }
}
