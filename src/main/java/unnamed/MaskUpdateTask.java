/*
 * Runnable queued by MaskFilterRenderer.onInit through runOnDraw; run() calls
 * owner.loadMaskTextures().
 */
package unnamed;

class MaskUpdateTask implements Runnable{
    final MaskFilterRenderer owner;

    MaskUpdateTask(MaskFilterRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
        owner.loadMaskTextures();
    }
}
