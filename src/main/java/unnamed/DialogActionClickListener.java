/*
 * Click listener that dismisses the owner's dialog and then runs one of two actions, chosen once
 * at construction by isPositive.
 */
package unnamed;

import android.view.View;

class DialogActionClickListener implements View.OnClickListener {

    final MomentDetailPresenter2 owner;
    final boolean isPositive;
    final Runnable positiveAction;
    final Runnable negativeAction;

    DialogActionClickListener(final MomentDetailPresenter2 owner, final boolean isPositive,
        final Runnable positiveAction, final Runnable negativeAction) {
        this.owner = owner;
        this.isPositive = isPositive;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public void onClick(final View v) {
        // The dialog is closed first, so it is already gone by the time either action runs.
        owner.dialog.dismiss();
        if (isPositive) {
            positiveAction.run();
        } else {
            negativeAction.run();
        }
    }
}
