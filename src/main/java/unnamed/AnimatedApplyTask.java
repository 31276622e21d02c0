/*
 * Runs on the main thread after AnimatedPresenter.loadAnimation posts it, and hands the model's
 * effect, text and style flags to the view. Nothing is drawn until the model holds a wrapper and
 * an effect object.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

class AnimatedApplyTask implements Runnable {

    final AnimatedPresenter presenter;

    AnimatedApplyTask(AnimatedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Effect effect = presenter.animatedModel.getEffectObject();

        if (presenter.animatedModel.hasWrapper() && effect != null) {
            // The literals 10 and 12 fill showEffect's radius and maxLines parameters; the two
            // booleans feed the view's choice between white and grey styling.
            presenter.animatedView.showEffect(effect,
                    presenter.animatedModel.getText(),
                    10,
                    12,
                    presenter.animatedModel.getColor().getColor(),
                    presenter.animatedModel.isNormalText(),
                    presenter.animatedModel.isContainsUrl());
        }
    }
}
