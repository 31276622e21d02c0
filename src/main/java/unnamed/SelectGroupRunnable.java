/*
 * Posted after a full emoticon reload. It smoothly selects the group, restoring its saved page
 * when it is the saved group.
 */
package unnamed;

class SelectGroupRunnable implements Runnable {
    final EmoticonInputFragment owner;
    final int position;

    SelectGroupRunnable(EmoticonInputFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.selectGroup(position, true);
    }
}
