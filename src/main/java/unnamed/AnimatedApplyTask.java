package unnamed;

import com.selravik.effects.animate.model.Effect;

/**
 * UI-thread job that shows the animated effect only when the model is valid and has an Effect.
 */
class AnimatedApplyTask implements Runnable {

    final AnimatedPresenter presenter;

    AnimatedApplyTask(AnimatedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Effect effect = presenter.animatedModel.getEffect();

        if (presenter.animatedModel.isValid() && effect != null) {
            // 10 is the radius and 12 is the maximum number of lines.
            presenter.animatedView.showEffect(effect,
                    presenter.animatedModel.getTitle(),
                    10,
                    12,
                    presenter.animatedModel.getTextStyle().getAlign(),
                    presenter.animatedModel.isTransparent(),
                    presenter.animatedModel.isFull());
        }
    }
}
