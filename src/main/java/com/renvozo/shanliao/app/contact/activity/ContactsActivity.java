/*
 * Shows the contacts screen by placing one ContactsFragment in the layout's container, reusing the
 * fragment the fragment manager restored after recreation.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.ContactsFragment;

public class ContactsActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ContactsFragment fragment = (ContactsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // Null only on first creation, so restoring state never adds a second fragment.
        if (fragment == null) {
            fragment = new ContactsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, ContactsFragment.TAG).commit();
        }
    }
}
