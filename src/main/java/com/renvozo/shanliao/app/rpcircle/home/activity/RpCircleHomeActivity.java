/*
 * Hosts the circle detail screen and can switch it to another circle without starting a new
 * activity. Both onCreate and onNewIntent find or add a RpCircleDetailFragment and build a
 * RpCircleDetailPresenter from the circle id, owner id and entity in the intent. The presenter is
 * kept in a field so that onNewIntent can call showError on the old one before replacing it, and
 * activity results are forwarded to the fragment.
 */
package com.renvozo.shanliao.app.rpcircle.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RpCircleDetailFragment;
import unnamed.RpCircleDetailPresenter;

public class RpCircleHomeActivity extends BaseAppCompatActivity {

    private RpCircleDetailFragment homeFragment;

    private RpCircleDetailPresenter homePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_circle);
        // This value is placed in the fragment arguments only when a fragment is created here.
        String addCircleParamValue = getIntent().getStringExtra("add_circle_param_value");
        Bundle bundle = new Bundle();
        bundle.putString("add_circle_param_value", addCircleParamValue);
        FragmentManager fragmentManager = getSupportFragmentManager();

        homeFragment = (RpCircleDetailFragment)fragmentManager.findFragmentById(R.id.rp_circle_fragment_container_fl);
        if (homeFragment == null){
            homeFragment = RpCircleDetailFragment.newInstance(bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.rp_circle_fragment_container_fl, homeFragment, "RpCircleHomeFragment")
                    .commitAllowingStateLoss();
        }
        Intent intent = getIntent();
        // The defaults differ: the circle id falls back to -1 and the owner id falls back to 0.
        long rpCircleId = intent.getLongExtra("rp_circle_id", -1);
        long ownerId = intent.getLongExtra("rp_uid", 0);
        RpCircleEntity rpRoleEntity = intent.getParcelableExtra("rp_role_entity");
        // Kept so onNewIntent can stop it before building the next one.
        homePresenter = new RpCircleDetailPresenter(homeFragment, rpCircleId, ownerId, rpRoleEntity);
    }

    /**
     * A new intent reuses this instance and replaces its intent, so ids and the add-circle value
     * come from the new intent, and a recreation (a rotation) rebuilds this circle.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        final long rpCircleId = intent.getLongExtra("rp_circle_id", -1);
        final long ownerId = intent.getLongExtra("rp_uid", 0);
        RpCircleEntity rpRoleEntity = intent.getParcelableExtra("rp_role_entity");
        // This returns the new intent only because setIntent ran first; moving that call below
        // this line would read the previous value.
        String addCircleParamValue = getIntent().getStringExtra("add_circle_param_value");
        Bundle bundle = new Bundle();
        bundle.putString("add_circle_param_value", addCircleParamValue);
        FragmentManager fragmentManager = getSupportFragmentManager();
        homeFragment = (RpCircleDetailFragment)fragmentManager.findFragmentById(R.id.rp_circle_fragment_container_fl);
        // Usually the fragment added in onCreate is found, so the new bundle goes unused and the
        // fragment keeps its first add-circle value.
        if (homeFragment == null){
            homeFragment= RpCircleDetailFragment.newInstance(bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.rp_circle_fragment_container_fl, homeFragment, "RpCircleHomeFragment")
                    .commitAllowingStateLoss();
        }
        // The old presenter stops taking events (showError unregisters it) and a new one is bound
        // for the new ids; an existing fragment is reloaded in place by starting it.
        if (homePresenter != null){
            homePresenter.showError();
        }
        homePresenter = new RpCircleDetailPresenter(homeFragment, rpCircleId, ownerId, rpRoleEntity);
        // hideLoading is called only when the fragment already has a view; otherwise nothing more
        // is called here.
        if (homeFragment.getView() != null) {
            homePresenter.hideLoading();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on after the base handling.
        if (homeFragment != null){
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
