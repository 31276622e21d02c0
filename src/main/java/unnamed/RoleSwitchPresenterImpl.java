/*
 * Coordinates the role-switch screen. It registers itself with the view when constructed, then
 * fetches the role list and activates roles through RoleApi. When a role is added or switched, it
 * updates the list cached in UserManager. Results come back through callback objects that post
 * view work to the main thread. After an add or a switch, it posts a RoleEvent with index 3 on
 * EventBus.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.AddRoleActivity;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public class RoleSwitchPresenterImpl implements RoleSwitchContract.RoleSwitchPresenter {
    RoleSwitchContract.RoleSwitchView view;
    Context context;
    private RoleApi api;

    public RoleSwitchPresenterImpl(Context context, RoleSwitchContract.RoleSwitchView view, RoleApi api) {
        this.context = context;
        this.view = view;
        this.api = api;
        // Gives the view its presenter during construction, so this object must be built before
        // the fragment's view is created.
        view.setPresenter(this);
    }

    @Override
    public void hideLoading() {
        ThreadHelper.getInstance().postToMain(new LoadRolesTask(this));
    }

    public void loadRoles() {
        view.showLoading();
        api.fetchRoles(UserManager.getInstance().getAccessToken(), new RoleListCallbackImpl(this));

    }

    @Override
    public void switchRole(RoleEntity roleEntity) {
        view.showLoading();
        api.activateRole(UserManager.getInstance().getAccessToken(), roleEntity.getRoleId(), new SwitchRoleCallbackImpl(this, roleEntity));
    }

    @Override
    public void onRoleAdded(RoleEntity roleAdded) {
        view.showRoles(UserManager.getInstance().getRoleList());
        ToastUtils.showGrayToast(context, context.getString(R.string.myrole_detail_add_role_success));
        EventBus.getDefault().post(RoleEvent.create(3));
    }

    @Override
    public void onRoleSwitched(RoleEntity activatedRole) {
        ArrayList<RoleEntity> roles = UserManager.getInstance().getRoleList();
        // Sets only the role with the activated id to rank 1 and all others to 0. Activating id 7
        // among ids 5, 7 and 9 gives ranks 0, 1 and 0.
        for (int i = 0; i < roles.size(); ++i) {
            if (activatedRole.getRoleId() == roles.get(i).getRoleId()) {
                roles.get(i).setRank(1);
            } else {
                roles.get(i).setRank(0);
            }
        }

        // Saved before display, so later calls to getRoleList return the new ranks.
        UserManager.getInstance().saveRoleList(roles, activatedRole);
        view.showRoles(roles);
        ToastUtils.showGrayToast(context, context.getString(R.string.myrole_detail_switch_role_success));
        EventBus.getDefault().post(RoleEvent.create(3));
    }

    @Override
    public void addRole() {
        ArrayList<RoleEntity> roles = UserManager.getInstance().getRoleList();
        int max = UserManager.getInstance().getRoleState();
        // AddRoleActivity opens when the list is null or has fewer roles than the stored maximum,
        // such as 2 of 3. Otherwise the button switches to the limit toast. A maximum of 0 with an
        // empty list blocks adding, since 0 < 0 is false.
        if (roles == null || roles.size() < max) {
            Intent addRole = new Intent(context, AddRoleActivity.class);
            addRole.putExtra("come_from", 1);
            context.startActivity(addRole);
        } else {
            view.showRoleLimit(max);
        }
    }
}
