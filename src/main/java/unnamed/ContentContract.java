/*
 * Contracts for the content area inside a moment detail page: a content view laid out inside the
 * panel, and a content presenter that receives a MomentEntity, follows start, pause, resume and
 * release, and adjusts the GridPanelView. MomentPagerAdapter builds each pair with MomentFactory,
 * sets the view's presenter, attaches the view to the presenter, then passes the entity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

public interface ContentContract {
    interface ContentView {
        void clearContainer(RelativeLayout container);

        /**
         * Takes Object, so nothing here checks that the presenter matches the view.
         */
        void setPresenter(Object presenter);

        ContentContract.ContentPresenter getPresenter();

        Context getContext();

        void initLayout(Context context, DragLayout slidingPanel, RelativeLayout upPanel, RelativeLayout titlePanel, View leftView, RelativeLayout downPanel, ImageView downIcon, RelativeLayout container, final int index);


    }


    interface ContentPresenter extends MomentItemContract.Listener {

        void setEntity(MomentEntity entity);

        void attachView(ContentView view);

        void initPanel(MomentGridContract.GridPanelView panel);

        void setData(Object entity);

        void start();

        void pause();

        void resume();

        void release();

        void refreshPanel(MomentGridContract.GridPanelView panel);

        void restorePanel(MomentGridContract.GridPanelView gridPanelView);

        // The detail presenter's notices reach the content presenter through these.
        default void onMomentChanged(MomentEntity moment) { setEntity(moment); }

        /**
         * Like onMomentChanged, each of these defaults forwards to one abstract method, so
         * overriding initPanel, refreshPanel or restorePanel also changes how these notices are
         * handled.
         */
        default void onHeaderBound(MomentGridContract.GridPanelView view) { initPanel(view); }

        default void onLiked(MomentGridContract.GridPanelView view) { refreshPanel(view); }

        default void onUnliked(MomentGridContract.GridPanelView view) { restorePanel(view); }

        void bind(Context context, View rootView, MomentEntity entity, Runnable onShow, Runnable onHide);
    }

    /**
     * A content presenter that its view reports a long press to.
     */
    interface MomentListener extends ContentPresenter {
        default void onLongPress() {
        }
    }
}
