/*
 * Groups the view and presenter interfaces shared by the moment screens. Views show an avatar,
 * name, time, like count and liked state. Presenters open a user's posts and like or unlike.
 */
package unnamed;

import android.content.Context;

public interface MyCirclesContract {
    interface View2 extends PresenterBindableView {
        void showAvatar(String avatarUrl);
        void setLiked(boolean liked);
        void showCount(int count);
        void showName(String name);
        void showTime(String time);
    }

    interface Presenter extends LoadingView {
        void openUserPosts(Context context);
        void likeMoment();
        void unlikeMoment();
        boolean isLiked();
    }
}
