/*
 * Hosts the role-selection screen. It reads an integer origin type from the launching intent, and
 * for some values it turns off the swipe-back gesture. It then places a RoleSelectFragment in the
 * container and builds a RoleSelectPresenter around that fragment, and key presses go to the
 * fragment rather than to the activity.
 */
package com.renvozo.shanliao.app.roleselect.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RoleSelectFragment;
import unnamed.RoleSelectPresenter;
import unnamed.RoleSelectRepository;
import unnamed.SwipeBackManager;

public class AddRoleActivity extends BaseAppCompatActivity {

    /**
     * Origin type from the intent extra, 1 when the extra is absent; the fragment and the
     * presenter are both built with it.
     */
    private int comeFromType;
    private RoleSelectFragment roleFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_add_role);
        readComeFromType();
        initFragment();
    }

    private void readComeFromType() {
        comeFromType = getIntent().getIntExtra("extra_come_from_type", 1);
        // Values 3, 4 and 5 disable the swipe-back gesture, while any other value, including the
        // default 1, leaves the gesture untouched.
        if (comeFromType == 5
                || comeFromType == 4
                || comeFromType == 3){
            SwipeBackManager.getInstance(AddRoleActivity.this).getSwipeBackLayout().setEnableGesture(false);
        }
    }

    private void initFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        roleFragment = (RoleSelectFragment) fragmentManager.findFragmentById(R.id.register_role_activity_container_fl);
        // After recreation the framework restores the fragment into the container, so a new one is
        // added only when none is found; the presenter below is still built on every onCreate.
        if (roleFragment == null) {
            roleFragment = RoleSelectFragment.newInstance(comeFromType);
            fragmentManager.beginTransaction()
                    .add(R.id.register_role_activity_container_fl, roleFragment, "AddRoleActivity")
                    .commit();
        }
        new RoleSelectPresenter(comeFromType, roleFragment, new RoleSelectRepository());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's result decides whether the key is consumed, and the base handling runs
        // only when no fragment is held.
        return (roleFragment != null) ? roleFragment.handleKeyEvent(keyCode, event) : super.onKeyDown(keyCode, event);
    }
}
