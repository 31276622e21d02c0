/*
 * Posted after a type-1 emoticon change. It gives the pager the rebuilt groups first, so the page
 * offsets that selectGroup computes match the pages shown, and then selects the group without
 * animation.
 */
package unnamed;

class ReloadAndSelectGroupRunnable implements Runnable {
    final EmoticonInputFragment owner;
    final int position;

    ReloadAndSelectGroupRunnable(EmoticonInputFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.viewPager.setItems(owner.dataSet.getGroups());
        owner.selectGroup(position, false);
    }
}
