/*
 * Hosts the relation-extension edit screen. It sets the layout, reuses the edit fragment already
 * in the container or adds a new one, and then builds a presenter. The presenter gets the
 * fragment, a fresh model, an int read from the launching intent and the app config. Every key
 * press goes to the fragment.
 */
package com.renvozo.shanliao.app.extrelation.edit;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AppConfig;
import unnamed.ExtRelationEditFragment;
import unnamed.ExtRelationEditModel;
import unnamed.ExtRelationEditPresenter;

public class ExtRelationEditActivity extends BaseAppCompatActivity {
    private ExtRelationEditFragment editFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ext_relation_edit);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container. Looking it up first stops a second copy from being added on top.
        editFragment = (ExtRelationEditFragment) fragmentManager.findFragmentById(R.id.ext_relation_edit_container_fl);
        if (editFragment == null) {
            editFragment = ExtRelationEditFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.ext_relation_edit_container_fl, editFragment,
                    "ExtRelationEditFragment").commit();
        }

        // If the launching intent has no "extra_edit_from" extra, this value is 0.
        int intent = getIntent().getIntExtra("extra_edit_from", 0);
        new ExtRelationEditPresenter(this, editFragment, new ExtRelationEditModel(), intent, AppConfig.getInstance().getConfig());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so keys such as back get default handling only through
        // whatever the fragment does. editFragment is always set by onCreate before keys arrive.
        return editFragment.onKeyDown(keyCode, event);
    }
}
