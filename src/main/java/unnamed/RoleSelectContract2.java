/*
 * Extends the role-select view and presenter from RoleSelectContract. The view side gains empty
 * and role-list display; the presenter side gains saving, result, image-size and toast notices.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.List;

public interface RoleSelectContract2 {

    interface RoleSelectView extends RoleSelectContract.RoleSelectView {

        void showEmpty();

        void showRoles(List<RoleEntity> roleList);

    }

    interface RoleSelectPresenter extends RoleSelectContract.RoleSelectPresenter {

        void showSavingDialog();

        void showCreateSuccess();

        void showCreateError();

        void showImageTooLarge();

        /**
         * Shows the given text as a toast.
         */
        void showToast(String message);
    }
}
