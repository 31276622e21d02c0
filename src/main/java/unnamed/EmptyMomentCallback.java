/*
 * Content presenter whose every method does nothing. It can stand in wherever a ContentPresenter
 * is required: binding it shows no menu, styles no panel and starts no playback.
 */
package unnamed;

import unnamed.ContentContract.ContentView;
import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class EmptyMomentCallback implements ContentContract.ContentPresenter {
	@Override
	public void release() {

	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public void initPanel(MomentGridContract.GridPanelView view) {

	}

	@Override
	public void restorePanel(MomentGridContract.GridPanelView view) {

	}

	@Override
	public void refreshPanel(MomentGridContract.GridPanelView view) {

	}

	@Override
	public void attachView(ContentView view) {

	}

	/**
	 * The delete and report runnables are ignored, so no menu action can run through this
	 * presenter.
	 */
	@Override
	public void bind(Context parent, View anchorView, MomentEntity entity,
					 Runnable onDeleteAction, Runnable onReportAction) {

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
	public void setEntity(MomentEntity entity) {
		
	}
}
