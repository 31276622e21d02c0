/*
 * Hosts the relation notification screen. The fragment in the container is reused if the fragment
 * manager already holds one, and otherwise it is created and added. A presenter is then built
 * around the fragment with a new repository.
 */
package com.renvozo.shanliao.app.notifyrelation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RelationNotificationFragment;
import unnamed.RelationNotificationPresenter;
import unnamed.RelationNotificationRepository;

public class RelationNotificationActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_notification);

        FragmentManager fragmentManager = getSupportFragmentManager();
        RelationNotificationFragment relationNotificationFragment =
                (RelationNotificationFragment) fragmentManager.findFragmentById(R.id.relation_notification_container_fl);

        // After a recreation the fragment manager restores the fragment, so adding another one
        // would stack a duplicate.
        if (relationNotificationFragment == null){
            relationNotificationFragment = RelationNotificationFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.relation_notification_container_fl,
                    relationNotificationFragment, "RelationNotificationFragment").commit();
        }

        // The presenter is not kept in a field; a new one is built on every onCreate, including
        // recreations.
        new RelationNotificationPresenter(relationNotificationFragment, new RelationNotificationRepository());

    }


}
