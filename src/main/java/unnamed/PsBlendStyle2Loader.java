/*
 * Runnable queued by PsBlendStyle2Filter.onInit that uploads the filter's three mask textures when
 * run.
 */
package unnamed;

class PsBlendStyle2Loader implements Runnable {

    final PsBlendStyle2Filter filter;

    PsBlendStyle2Loader(PsBlendStyle2Filter psBlendStyle2Filter) {
        this.filter = psBlendStyle2Filter;
    }

    @Override public void run() {
        filter.loadTextures();
    }
}
