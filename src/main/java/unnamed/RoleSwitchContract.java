/*
 * Pairs the role-switch view and presenter. The view handles loading, toasts, the list and the add
 * button's two modes. The presenter handles add and switch actions and reacts to added or switched
 * roles. It also extends LoadingView, whose hideLoading the implementation uses to start fetching.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.ArrayList;

public interface RoleSwitchContract {
    interface RoleSwitchView extends PresenterBindableView<RoleSwitchContract.RoleSwitchPresenter> {

        public void showLoading();

        public void hideLoading();

        void showToast(String message);

        void showRoles(ArrayList<RoleEntity> roles);

        void showRoleLimit(int max);

        void bindAddRoleButton();

    }

    public interface RoleSwitchPresenter extends LoadingView {

        public void addRole();

        public void switchRole(RoleEntity role);

        void onRoleAdded(RoleEntity role);

        void onRoleSwitched(RoleEntity activatedRole);
    }
}
