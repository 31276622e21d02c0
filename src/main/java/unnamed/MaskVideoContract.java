/*
 * Presenter and view contract for the mask picker. The view binds a MaskPresenter and forwards
 * select, auto-select, download, apply and clear actions to it. The presenter answers through
 * showMasks, showEmpty, showMaskError and the loading methods, and reads assets and a context from
 * the view. ActionCallback and ResultListener are plain completion and success/failure callbacks.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.WorkerThread;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.List;

public interface MaskVideoContract
{
    public static interface ActionCallback
    {
        public abstract void onComplete();
    }

    public static interface MaskPresenter extends LoadingView
    {
        public abstract void selectMask(MaskEntity maskEntity);
        public abstract void setAutoSelect(boolean flag);
        public abstract void applyMask();
        public abstract void downloadMask(MaskEntity maskEntity);
        public abstract void clearMask();
        public abstract void onDetach();
    }

    public static interface MaskView extends PresenterBindableView<MaskPresenter>
    {
        public abstract void showLoading();

        /**
         * These two display methods are annotated for a worker thread, unlike the others.
         */
        @WorkerThread
        public abstract void showLocalMasks();
        @WorkerThread
        public abstract void showRemoteMasks();
        public abstract void showEmpty();

        public abstract void showMasks(List<MaskEntity> list);
        /**
         * Takes the mask that failed together with an extra message string.
         */
        public abstract void showMaskError(MaskEntity maskEntity, String extraMsg);
        public abstract void hideLoading();

        public abstract AssetManager getAssetManager();
        public abstract Context getViewContext();
    }

    public static interface ResultListener
    {
        public abstract void onSuccess();
        public abstract void onFailure();
    }
}
