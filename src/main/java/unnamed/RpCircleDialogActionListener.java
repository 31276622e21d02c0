/*
 * User-adapter click callback, taking no arguments, that calls dismiss on the detail fragment's
 * presenter.
 */
package unnamed;

class RpCircleDialogActionListener implements RpCircleUserAdapter.OnUserClickListener {
    final RpCircleDetailFragment owner;

    RpCircleDialogActionListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.presenter.dismiss();
    }
}
