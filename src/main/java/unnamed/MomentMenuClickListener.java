/*
 * Click listener for the picture presenter's menu: it dismisses menuDialog, then runs the positive
 * action when isPositive is true and the negative one otherwise.
 */
package unnamed;

import android.view.View;

class MomentMenuClickListener implements View.OnClickListener {

    final PictureMomentDetailPresenter owner;
    /**
     * In PictureMomentDetailPresenter.bind this is whether the moment's user id equals the current
     * user's, which pairs true with the delete action and false with the report action.
     */
    final boolean isPositive;
    final Runnable positiveAction;
    final Runnable negativeAction;

    MomentMenuClickListener(final PictureMomentDetailPresenter owner, final boolean isPositive,
        final Runnable positiveAction, final Runnable negativeAction) {
        this.owner = owner;
        this.isPositive = isPositive;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public void onClick(final View v) {
        owner.menuDialog.dismiss();
        if (isPositive) {
            positiveAction.run();
        } else {
            negativeAction.run();
        }
    }
}
