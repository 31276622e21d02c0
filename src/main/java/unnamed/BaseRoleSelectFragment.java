/*
 * A base screen for choosing a role from two vertical lists, categories and roles; subclasses
 * supply both adapters and set up the top bar. onViewCreated runs a fixed sequence: find the
 * views, build the lists, let the subclass set up the top bar, run the afterBinding hook, attach
 * the role adapter's listeners, then ask the attached RoleSelectView to hide loading. The class
 * also implements the contract callbacks. requestCategories shows a loading dialog, requestRoles
 * dismisses it, clearCache shows a retry dialog, and showCategories and showRoles push data into
 * the adapters.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRoleSelectFragment extends BaseFragment implements RoleSelectContract.RoleSelectPresenter {

    private String TAG7 = BaseRoleSelectFragment.class.getSimpleName();
    private RecyclerView categoryList;
    private RecyclerView roleList;
    /**
     * RetryLoadListener dismisses errorDialog directly. loadingDialog is set back to null when
     * dismissed, so the next show builds a new dialog.
     */
    protected Dialog loadingDialog;
    protected Dialog errorDialog;
    protected RoleCategoryAdapter categoryAdapter;
    private RoleListAdapter roleAdapter;
    /**
     * Set through setPresenter or attachPresenter. It must be non-null before onViewCreated, which
     * calls hideLoading on it, and before a retry click, which calls reloadRoles on it.
     */
    protected RoleSelectContract.RoleSelectView presenter;
    protected RelativeLayout topBarLeft3;
    private TextView rightView;
    private TextView titleView;
    private RoleDetailDialog roleDetailDialog;

    public BaseRoleSelectFragment() {
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException if the argument is not a
        // RoleSelectContract.RoleSelectView.
        attachPresenter((RoleSelectContract.RoleSelectView) presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_set_role, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initLists needs the RecyclerViews found by initViews, initTopBar
        // needs the top-bar views, and bindListeners needs the roleAdapter created in initLists.
        initViews();
        initLists();
        initTopBar(topBarLeft3, titleView, rightView);
        afterBinding();
        bindListeners();

        presenter.hideLoading();
    }

    @Override
    public void requestCategories() {
        showLoadingDialog(R.string.register_role_select_loading_text);
    }

    public void showLoadingDialog(int resId) {
        // A new dialog is built only when none is showing, so repeated calls during loading do not
        // stack dialogs. A dialog that is non-null but already dismissed is replaced.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogHelper.newLoadingDialog(context, getString(resId),
                    false, null);

            // show() throws BadTokenException when the host window is no longer valid. The
            // exception is logged, and the dialog stays unshown but still referenced.
            try {
                loadingDialog.show();
            } catch (WindowManager.BadTokenException e) {
                Logger3.error(TAG7, e.toString());
            }
        }
    }

    @Override
    public void requestRoles() {
        // Acts only when the loading dialog is showing; otherwise the call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showTipDialog(String avatar, String roleName, String shortDescription) {
        // The detail dialog is created once and then reused. While it is showing, a tap on another
        // role is ignored and its content is not replaced.
        if (roleDetailDialog == null) {
            roleDetailDialog = new RoleDetailDialog(context);
        }
        if (!roleDetailDialog.isShowing()) {
            roleDetailDialog.showRole(avatar, roleName, shortDescription);
        }
    }

    @Override
    public void clearCache() {
        // The same string resource serves as both the dialog title and the button label. The
        // button click goes to a RetryLoadListener bound to this fragment.
        showConfirmDialog(R.string.register_role_select_load_fail_dialog_title,
                getString(R.string.register_role_select_load_fail_dialog_text), false,
                R.string.register_role_select_load_fail_dialog_title, new RetryLoadListener(this));
    }

    protected void initViews() {
        topBarLeft3 = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        rightView = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        titleView = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        categoryList = (RecyclerView) findViewByIdSafe(R.id.cosplay_category);
        roleList = (RecyclerView) findViewByIdSafe(R.id.cosplay_role_list);
    }

    protected void initLists() {
        // Both lists use setHasFixedSize(true), which tells RecyclerView that changes to the
        // adapter's content do not change the list view's own size.
        categoryList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        categoryList.setHasFixedSize(true);
        categoryAdapter = createCategoryAdapter();
        categoryList.setAdapter(categoryAdapter);

        roleList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        roleList.setHasFixedSize(true);
        roleAdapter = createRoleAdapter();
        roleList.setAdapter(roleAdapter);
    }

    protected abstract void initTopBar(RelativeLayout top_bar_left2, TextView center2, TextView right2);

    protected abstract RoleCategoryAdapter createCategoryAdapter();

    protected abstract RoleListAdapter createRoleAdapter();

    public void bindListeners() {
        // Tapping a role opens the detail dialog through RoleDialogListener. Selecting a role
        // reaches the subclass's onRoleSelected through RoleSelectListener.
        roleAdapter.setClickListener(new RoleDialogListener(this));
        roleAdapter.setSelectListener(new RoleSelectListener(this));
    }

    protected abstract void onRoleSelected(RoleEntity role);

    protected void afterBinding() {
    }

    @Override
    public void showCategories(List<CosplayGroup> groups) {
        categoryAdapter.setCategories(groups);

    }

    @Override
    public void showRoles(List<RoleEntity> roles) {
        roleAdapter.setRoles(roles);

    }

    public void attachPresenter(RoleSelectContract.RoleSelectView presenter) {
        this.presenter = presenter;
    }

    protected void showConfirmDialog(int titleResId, CharSequence message, boolean isCancelOnTouchOutside,
                                     int buttonResId, View.OnClickListener confirmListener) {
        // errorDialog is built only on the first call. Later calls reuse it with its first title,
        // message, button and listener, and only the cancelable flag is updated.
        if (null == errorDialog) {
            errorDialog = DialogHelper.newTitledDialog(context, titleResId, message,
                    buttonResId, confirmListener);
        }

        errorDialog.setCancelable(isCancelOnTouchOutside);
        errorDialog.show();
    }

    protected void updateRoleList(int index, ArrayList<RoleEntity> roles) {
        // A null list changes nothing. Otherwise the category at index is marked selected, the
        // whole category list is redrawn, the roles are replaced, and the role list scrolls back
        // to its first item.
        if (roles != null) {
            categoryAdapter.setSelectedPosition(index);
            categoryAdapter.notifyDataSetChanged();
            roleAdapter.setRoles(roles);
            roleList.scrollToPosition(0);
        }
    }

}
