/*
 * Shows the signed-in username and a badge with the count of unread mobile-contact items on the
 * add-friend screen. The count starts from an intent extra and then changes through ContactEvent
 * posts received on the EventBus. refreshUnreadBadge draws the badge, showing it only when mobile
 * contacts are enabled for the current username and the count is not zero. The activity registers
 * with the EventBus in onCreate and unregisters in onDestroy, so events still reach it while it is
 * paused.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import unnamed.IdentityPrefs;
import unnamed.UserSession;
import unnamed.AddContactSearchClickListener;
import unnamed.AddContactMobileClickListener;
import unnamed.AddContactCreateClickListener;
import unnamed.ContactEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddContactActivity extends BaseActivity {

    private LinearLayout searchLayout;
    private TextView usernameView;
    private RelativeLayout mobileLayout;
    private TextView unreadMobileView;
    /**
     * Seeded in initViews and then changed only by the ContactEvent handler; the badge reflects it
     * only after refreshUnreadBadge runs.
     */
    private int unreadCount = 0;
    private ImageView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        searchLayout.setOnClickListener(new AddContactSearchClickListener(this));
        mobileLayout.setOnClickListener(new AddContactMobileClickListener(this));
    }

    private void initViews() {
        // initTopBar has to run before topBarLeftLayout is used on the next lines.
        this.initTopBar();
        this.setTopBarTitle(R.string.add_friend);
        this.setTopBarLeftVisible(true);
        this.setTopBarRightVisible(false);
        this.topBarLeftLayout.setOnClickListener(new AddContactCreateClickListener(this));
        searchLayout = (LinearLayout) findViewById(R.id.contact_add_to_search_ll);
        mobileLayout = (RelativeLayout) findViewById(R.id.contact_add_contact_mobile_rl);
        usernameView = (TextView) findViewById(R.id.contact_add_contact_username);
        usernameView.setText(UserSession.getInstance().getUsername());
        qrCodeView = (ImageView) findViewById(R.id.qr_code);
        unreadMobileView = (TextView) findViewById(R.id.contact_add_contact_unread_mobile_number);

        // Only the stored count is read here; nothing is drawn until onResume calls
        // refreshUnreadBadge.
        unreadCount = getIntent().getIntExtra("unread_mobile_count", 0);
    }

    /**
     * Shows the badge only when both checks pass. For example, enabled with a count of 3 shows
     * "3", while a count of 0 or a disabled setting hides it with GONE, so it takes no space.
     */
    public void refreshUnreadBadge() {
        if (IdentityPrefs.isMobileContactEnabled(UserSession.getInstance().getUsername())) {
            if (unreadCount != 0) {
                unreadMobileView.setVisibility(View.VISIBLE);
                unreadMobileView.setText(unreadCount + "");
            } else {
                unreadMobileView.setVisibility(View.GONE);
            }
        } else {
            unreadMobileView.setVisibility(View.GONE);
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent contactEvent) {
        // CLEAR_COUNT sets the count to zero, NEW_COUNT replaces it with the event's count and
        // RECOMMEND_RECEIVED adds one; any other constant leaves it untouched.
        // MobileContactActivity posts CLEAR_COUNT each time it refreshes its list, so opening that
        // screen clears this badge.
        switch (contactEvent) {
            case CLEAR_COUNT:
                unreadCount = 0;
                refreshUnreadBadge();
                break;
            case NEW_COUNT:
                unreadCount = contactEvent.getCount();
                refreshUnreadBadge();
                break;
            case RECOMMEND_RECEIVED:
                unreadCount++;
                refreshUnreadBadge();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume, which also covers the first display after onCreate read the
        // intent count.
        refreshUnreadBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate; a destroyed activity left
        // registered would keep getting events.
        EventBus.getDefault().unregister(this);
    }
}
