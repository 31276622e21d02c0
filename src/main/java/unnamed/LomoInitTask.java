/*
 * Runnable handed to runOnDraw by RiXiLomoFilter.onInit; running it calls owner.prepareTextures().
 */
package unnamed;

class LomoInitTask implements Runnable {
    final RiXiLomoFilter owner;

    LomoInitTask(RiXiLomoFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
        owner.prepareTextures();
    }

}
