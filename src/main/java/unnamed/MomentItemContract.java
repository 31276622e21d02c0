/*
 * The callbacks a detail presenter drives on its page's content presenter. bind hands over the
 * root view, the moment and the delete and report actions. The change, like, unlike, header,
 * scroll and retry notices have empty defaults, so an implementation only has to supply bind.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

/**
 * What a moment detail presenter tells the content presenter of the same page. Only bind is
 * required; the other notices are ignored unless a content presenter overrides them.
 */
public interface MomentItemContract {
    interface Listener {
        void bind(Context context, android.view.View rootView, MomentEntity entity, Runnable onDeleteAction, Runnable onReportAction);

        default void onMomentChanged(MomentEntity moment) {
        }

        default void onLiked(MomentGridContract.GridPanelView view) {
        }

        default void onUnliked(MomentGridContract.GridPanelView view) {
        }

        default void onHeaderBound(MomentGridContract.GridPanelView view) {
        }

        default void scrollToTop() {
        }

        default void retry() {
        }
    }
}
