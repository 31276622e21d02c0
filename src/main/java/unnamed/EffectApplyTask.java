/*
 * Main-thread step of EffectPresenter.loadEffect: once effectModel holds a wrapper, it reads the
 * background URL, size, text and effect and asks the view to draw them; with no wrapper, it does
 * nothing.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;

class EffectApplyTask implements Runnable {

    final EffectPresenter presenter;

    EffectApplyTask(EffectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {

        if (presenter.effectModel.hasWrapper()) {
            //配置信息
            String backgroundUrl = presenter.effectModel.getUrl();
            String categoryId = presenter.effectModel.getText();
            Effect effect = presenter.effectModel.getEffectObject();
            int width = presenter.effectModel.getWidth();
            int height = presenter.effectModel.getHeight();

            // The literal 10 fills the radius parameter, and the model's local id is passed as
            // momentId.
            presenter.effectView.applyEffect(backgroundUrl, width, height, categoryId, effect,
                    10, presenter.effectModel.getLocalId());
        }
    }

}
