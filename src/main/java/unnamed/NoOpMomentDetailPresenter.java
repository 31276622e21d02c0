/*
 * Presenter in which every method, from attachView through release, has an empty body, so any call
 * returns without touching views, data or the event bus; it can fill a PlaceholderPresenter slot
 * where nothing should be shown.
 */
package unnamed;

import unnamed.ContentContract.ContentView;
import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class NoOpMomentDetailPresenter implements PlaceholderPresenter {

    @Override
    public void attachView(final ContentView view) {

    }

    @Override
    public void start() {

    }

    @Override
    public void setData(final Object data) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setEntity(final MomentEntity entity) {

    }

    @Override
    public void initPanel(final MomentGridContract.GridPanelView view) {

    }

    @Override
    public void refreshPanel(final MomentGridContract.GridPanelView view) {

    }

    @Override
    public void restorePanel(final MomentGridContract.GridPanelView view) {

    }

    @Override
    public void bind(Context context, View anchor, MomentEntity entity, Runnable delAction, Runnable reportAction) {

    }

    @Override
    public void release() {

    }
}
