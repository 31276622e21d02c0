/*
 * Content presenter for type 6 moments in which every method has an empty body; since
 * ContentContract's notice defaults forward to these methods, those notices do nothing too.
 * MomentFactory pairs it with NoOpSlidingPanelCallback.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class NoOpContentPresenter implements EmptyContentPresenter {
    @Override
    public void setEntity(MomentEntity entity) {

    }

    @Override
    public void attachView(ContentContract.ContentView view) {

    }

    @Override
    public void initPanel(MomentGridContract.GridPanelView panel) {

    }

    @Override
    public void setData(Object entity) {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    public void refreshPanel(MomentGridContract.GridPanelView panel) {

    }

    @Override
    public void restorePanel(MomentGridContract.GridPanelView gridPanelView) {

    }

    /**
     * Neither the onShow nor the onHide callback is ever run.
     */
    @Override
    public void bind(Context context, View rootView, MomentEntity entity, Runnable onShow, Runnable onHide) {
    }
}
