/*
 * Hosts a SelectFriendFragment in R.id.container and pairs it with a SelectFriendPresenter backed
 * by the FriendManager instance.
 */
package com.renvozo.shanliao.app.coin;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.FriendManager;
import unnamed.SelectFriendFragment;
import unnamed.SelectFriendPresenter;

public class SelectFriend4CoinActivity extends BaseAppCompatActivity {

    private FriendManager dataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initialize();
        attachFragment();
    }

    private void initialize() {
        dataSource = FriendManager.getInstance();
    }

    private void attachFragment(){
        SelectFriendFragment contactsFragment = (SelectFriendFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // After recreation the fragment manager already holds the fragment, so one is added only
        // when none is found; commitAllowingStateLoss lets the add proceed even after state is
        // saved.
        if (null == contactsFragment) {
            contactsFragment = SelectFriendFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, contactsFragment, SelectFriendFragment.TAG).commitAllowingStateLoss();
        }
        // A presenter is built on every onCreate, restored fragment included; the activity keeps
        // no reference to it.
        new SelectFriendPresenter(contactsFragment, dataSource);
    }
}
