/*
 * Screen that lists the user's roles and lets one be switched to or new ones added. Once the view
 * exists, it builds the top bar and the list, registers on EventBus, and calls
 * presenter.hideLoading, which schedules the role fetch. Tapping a role asks for confirmation
 * before the presenter activates it. Success returns as a RoleEvent with index 2, which the
 * presenter turns into updated ranks. The top-bar right button switches between adding a role and
 * showing the limit toast.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoleSwitchFragment extends BaseFragment implements RoleSwitchContract.RoleSwitchView {

    private RecyclerView roleList;
    private RoleAdapter adapter;
    /**
     * Set through setPresenter by the presenter's constructor. It must be set before
     * onViewCreated, which calls it.
     */
    RoleSwitchContract.RoleSwitchPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_myrole_detail_switchrole, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupViews();
        registerListeners();
        // The presenter's hideLoading posts LoadRolesTask, which shows the loading dialog and
        // fetches the role list.
        presenter.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The check skips unregistering when registration never happened, for example when no view
        // was ever created.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static RoleSwitchFragment newInstance() {
        return new RoleSwitchFragment();
    }

    private void initViews() {
        initTopBarViews();
        roleList = (RecyclerView) findViewByIdSafe(R.id.myrole_switch_role_rlv);
    }

    private void setupViews() {
        topBarTitleText.setText(getString(R.string.myrole_detail_switch_role));
        topBarRightText.setText(getString(R.string.myrole_detail_add_role));
        topBarRightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.switch_role_add_role, 0, 0, 0);
        topBarRightText.setCompoundDrawablePadding(ScreenUtils.dpToPx(5));
        roleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Starts with an empty list, so no rows show until showRoles supplies roles.
        adapter = new RoleAdapter(context, new ArrayList<RoleEntity>());
        roleList.setAdapter(adapter);
    }

    private void registerListeners() {
        // Guarded because onViewCreated can run again when the view is recreated, and EventBus
        // throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        topBarLeft.setOnClickListener(new BackClickListener11(this));
        // Adding is the default action until a fetch finds that the limit has been reached.
        bindAddRoleButton();
        adapter.setListener(new RoleSelectListener2(this));
    }

    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void setPresenter(RoleSwitchContract.RoleSwitchPresenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(RoleSwitchContract.RoleSwitchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialogCancelable(context, R.string.myrole_detail_loading, false);
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    public void showSwitchConfirm(final RoleEntity role) {
        // The confirm listener captures the role, so the dialog's sure button switches to the role
        // that was tapped.
        showTwoButtonDialog(getString(R.string.myrole_detail_switch_role_confirm_tiltle),
                R.string.myrole_detail_switch_role_confirm,
                R.string.myrole_detail_switch_role_confirm_cancel, new DismissClickListener5(this),
                R.string.myrole_detail_switch_role_confirm_sure, new ConfirmSwitchClickListener(this, role));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showGrayToast(context, message);
    }

    @Override
    public void showRoles(ArrayList<RoleEntity> roles) {
        // Replaces the adapter's list reference, and the full refresh redraws every row, including
        // its rank-based button state.
        adapter.setRoles(roles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRoleLimit(int max) {
        // Replaces the add listener, so taps only show the limit toast until bindAddRoleButton
        // runs again.
        topBarRight.setOnClickListener(new MaxRoleClickListener(this, max));
    }

    @Override
    public void bindAddRoleButton() {
        topBarRight.setOnClickListener(new AddRoleClickListener(this));
    }

    /**
     * MAIN mode delivers the event on the main thread. Index 1 means a role was added and 2 means
     * one was switched. Other values, including the 3 the presenter posts, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleEvent roleEvent) {
        switch (roleEvent.getIndex()) {
            case 1:
                presenter.onRoleAdded(roleEvent.getAddedRole());
                break;

            case 2:
                presenter.onRoleSwitched(roleEvent.getSwitchedRole());
                break;

            default:
                break;
        }
    }
}
