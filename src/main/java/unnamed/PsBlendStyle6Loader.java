/*
 * Runnable queued by PsBlendStyle6Filter.onInit that uploads the filter's two mask textures when
 * run.
 */
package unnamed;

class PsBlendStyle6Loader implements Runnable {

    final PsBlendStyle6Filter filter;

    PsBlendStyle6Loader(PsBlendStyle6Filter psBlendStyle6Filter) {
        this.filter = psBlendStyle6Filter;
    }

    @Override public void run() {
        filter.loadTextures();
    }
}
