/*
 * Hosts CreateRoleFragment in a single container and links it to a CreateRolePresenter that uses a
 * RoleCreateRequester. Back key presses go to the fragment's onBackPressedAction.
 */
package com.renvozo.shanliao.app.settings.myrole.createrole.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.CreateRoleFragment;
import unnamed.RoleCreateRequester;
import unnamed.CreateRolePresenter;

/**
 * @Description 创建自定义角色
 */
public class CreateCustomRoleActivity extends BaseAppCompatActivity {

    private static final String TAG = CreateCustomRoleActivity.class.getName();

    private CreateRoleFragment roleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrole_create_new_role);
        showRoleFragment();

        // Built after showRoleFragment so the presenter receives the fragment instance, whether it
        // was newly added or restored.
        new CreateRolePresenter(roleFragment, new RoleCreateRequester());
    }


    private void showRoleFragment() {

        // Reuses a fragment the FragmentManager restored after recreation, so only the first
        // creation adds one and no duplicate is stacked.
        roleFragment = (CreateRoleFragment) getSupportFragmentManager().findFragmentById(R.id.myself_create_new_role_container_fl);
        if (roleFragment == null) {
            roleFragment = CreateRoleFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.myself_create_new_role_container_fl, roleFragment, TAG).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment exists, back key-down is always consumed and the default handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (roleFragment != null) {
                roleFragment.onBackPressedAction();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
