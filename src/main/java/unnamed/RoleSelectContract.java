package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

import java.util.List;

public interface RoleSelectContract {

    /**
     * Presenter for role selection: it loads categories and roles and passes them on to the bound
     * view.
     */
    interface RoleSelectPresenter extends PresenterBindableView<RoleSelectView> {

        void requestCategories();
        void showCategories(List<CosplayGroup> categories);

        void requestRoles();
        void showRoles(List<RoleEntity> roles);

        /**
         * Cache scope is decided by the implementation.
         */
        void clearCache();
    }

    interface RoleSelectView extends LoadingView {
        void hideLoading2();
    }
}
