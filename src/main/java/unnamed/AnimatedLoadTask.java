/*
 * Worker-thread step of AnimatedPresenter.bind: wraps the bound moment into the model, logs its
 * content, then schedules the UI apply step.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;

class AnimatedLoadTask implements Runnable {

    final AnimatedPresenter presenter;

    AnimatedLoadTask(AnimatedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.animatedModel.setWrapper(MomentEntityWrapper.wrap(presenter.moment));
        LogUtil.log(AnimatedPresenter.TAG, "position" + presenter.moment.getContent());
        // Must come after setWrapper, because AnimatedApplyTask draws nothing while the model has
        // no wrapper.
        presenter.loadAnimation();
    }
}
