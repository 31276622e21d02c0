/*
 * Worker-thread step of EffectPresenter.bind: wraps the bound moment into effectModel, then calls
 * loadEffect to post EffectApplyTask to the main thread.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;

class EffectLoadTask implements Runnable {

    final EffectPresenter presenter;

    EffectLoadTask(EffectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.effectModel.setWrapper(MomentEntityWrapper.wrap(presenter.moment));
        presenter.loadEffect();
    }
}
