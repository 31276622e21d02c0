/*
 * Pairs the role-invite presenter and view interfaces. Going by the methods, the presenter side
 * holds the display calls (toasts, sensitive-word and error notices) and binds to a
 * RoleInviteView. The view side carries the sensitive-word check and unregistering.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

public interface RoleInviteContract {

    interface RoleInvitePresenter extends PresenterBindableView<RoleInviteView> {

        void showNameSensitive();

        void inviteUser(UserEntity user);

        void showToast(String message);

        void showIntroSensitive();

        void showRuleSensitive();

        void showCreateError();

        void dismissLoading();
    }

    interface RoleInviteView extends LoadingView {

        /**
         * Sends the circle name, intro and rule to the sensitive-word check.
         */
        void checkSensitiveWords(String circleName, String intro, String rule);

        void unregister();

    }
}
