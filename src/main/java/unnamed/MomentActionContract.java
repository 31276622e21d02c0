/*
 * Contract for one action row: the presenter handles deleting and copying the comment, row clicks,
 * opening the author's posts, the action popup, closing input and release, while the view shows
 * time, content and avatar, copies text to the clipboard, and shows the popup with or without its
 * actions.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public interface MomentActionContract {
    public interface ActionPresenter extends LoadingView {
        void deleteComment();

        void copyComment();

        void onRowClick();

        void openAuthorPosts();

        void showActionPopup();

        void release();

        void postCloseInput();

        void setView(ActionView view);

        void setData(Object entity);

        void setEntity(MomentEntity entity);


    }

    interface ActionView extends PresenterBindableView {
        Context getContext();

        View getView();

        void setTime(String time);
        void setContent(CharSequence text);
        void setAvatar(String avatarUrl);

        void setContext(Context context);
        void copyToClipboard(String text);
        void showPopup();
        void showPopupWithoutActions();
    }
}
