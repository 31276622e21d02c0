/*
 * Shows pending friend invitations in rows that can be swiped to delete, or an empty-state layout
 * when there are none. Each onResume shows the loading dialog, copies the invitations from
 * FriendManager into the shared invitations list and posts handler message 8. Message 8 fills the
 * list, may show a one-time tip about CP-link invitations, and asks FriendManager to fetch new
 * friends when it reports unseen ones. InviteEvents from the EventBus reload the list (17), show
 * toasts or dialogs (18 to 20), or reload after a delete (26, 27). Listener classes reach private
 * state through the static helpers at the end, and the back key returns to MainActivity with
 * extra_show_contact set.
 */
package com.renvozo.shanliao.app.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.widget.pulltorefresh.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountManager2;
import unnamed.InviteEvent;
import unnamed.GroupInvite;
import unnamed.FriendManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.FriendRequestAdapter;
import unnamed.NewFriendsAddClickListener;
import unnamed.NewFriendsAddFriendSearchClickListener;
import unnamed.NewFriendsNavigateClickListener;
import unnamed.NewFriendsChangeCpClickListener;
import unnamed.NewFriendsRefreshClickListener;
import unnamed.NewFriendsItemClickListener;
import unnamed.NewFriendsSwipeMenuCreator;
import unnamed.NewFriendsDeleteMenuListener;
import unnamed.NewFriendsRequestActionListener;
import unnamed.NewFriendsTipRequestListener;
import unnamed.NewFriendsUserClickListener;
import unnamed.PreferenceHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UnreadCountEvent;
import unnamed.Logger2;
import unnamed.ToastUtils2;

public class NewFriendsActivity extends BaseAppCompatActivity {


    private static final String logTag = NewFriendsActivity.class.getSimpleName();


    private PullToRefreshSwipeMenuListView listView;

    private LinearLayout noInvitationLayout;

    private LinearLayout searchAddLayout;

    /**
     * One list instance for the activity's lifetime; it is cleared and refilled but never
     * replaced, so an adapter built on it sees each refill after notifyDataSetChanged.
     */
    private List<GroupInvite> invitations = new ArrayList<GroupInvite>();

    private FriendRequestAdapter adapter;

    /**
     * Gates the toast of event 19 and the dialog of event 20; onResume sets it back to true, and
     * listeners can clear it through setPromptEnabled.
     */
    private boolean promptEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends_msg);
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
    }


    private void initViews() {

        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.new_friend_lv);
        // Pull-to-refresh and load-more are both off, so the list changes only when this activity
        // reloads it.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setFooterDividersEnabled(false);
        noInvitationLayout = (LinearLayout) findViewById(R.id.no_invitation_ll);
        searchAddLayout = (LinearLayout) findViewById(R.id.contact_add_to_search_ll);


        initTopBarViews();
        setTopBarTitleRes(R.string.new_notification);
        setTopBarLeftVisible(true);
        setTopBarRightBackground(R.drawable.contact_add_contact_btn_ic);
        setTopBarRightVisible(true);

    }

    /**
     * The dialog opened here is closed by message 8 or by any InviteEvent, and onSuccess runs
     * right away on the same thread.
     */
    private void startLoading() {

        showLoadingDialog(this, R.string.msg_on_loading);

        onSuccess();
    }

    private void initListeners() {
        topBarRightLayout.setOnClickListener(new NewFriendsAddClickListener(this));
        topBarLeftLayout.setOnClickListener(new NewFriendsNavigateClickListener(this));
        searchAddLayout.setOnClickListener(new NewFriendsAddFriendSearchClickListener(this));

        NewFriendsSwipeMenuCreator contactMenuCreator = new NewFriendsSwipeMenuCreator(this);
        listView.setMenuCreator(contactMenuCreator);
        listView.setOnMenuItemClickListener(new NewFriendsDeleteMenuListener(this));
        listView.setOnItemClickListener(new NewFriendsItemClickListener(this));
    }

    /**
     * Refills invitations in place from FriendManager and posts message 8 to redraw. If the
     * database is not initialized, the exception is printed, the list keeps its old content and no
     * message 8 is sent, so the dialog stays open until an InviteEvent arrives.
     */
    private void onSuccess() {

        try {
            List<GroupInvite> tempList = FriendManager.getInstance().getInvitations();
            invitations.clear();
            invitations.addAll(tempList);
            activityHelper.sendEmptyMessage(8);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent event) {
        // Every InviteEvent dismisses the loading dialog, whatever its type, including types that
        // have no case below.
        dismissLoadingDialog();
        switch (event.getType()) {

            // 新朋友数据返回
            case 17:
                try {
                    List<GroupInvite> tempList = FriendManager.getInstance().getInvitations();
                    invitations.clear();
                    invitations.addAll(tempList);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }

                listView.setVisibility(invitations.size() == 0 ? View.GONE : View.VISIBLE);
                noInvitationLayout.setVisibility(invitations.size() == 0 ? View.VISIBLE : View.GONE);

                // This adapter is created and set on the list. Message 8 sets an adapter
                // only when none exists yet.
                if (adapter == null) {
                    adapter = new FriendRequestAdapter(this, invitations);
                    adapter.setListener(new NewFriendsRequestActionListener(this));
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;

            case 18:
                ToastUtils2.showGrayToast(this, event.getContent());
                break;

            case 19:
                // Type 19 shows a fixed friend-limit toast only when the event has a non-empty
                // title; the event's content is not shown.
                if (promptEnabled && !TextUtils.isEmpty(event.getTitle())) {
                    ToastUtils2.showGrayToastRes(this, R.string.profiel_friend_limited);
                }
                break;

            case 20:
                if (promptEnabled) {
                    // For type 20 the title names a stored invitation, which supplies the user id
                    // passed to the dialog's confirm listener; the dialog text is the event
                    // content. Nothing is shown without a title or without a stored match.
                    String name = event.getTitle();

                    if (!TextUtils.isEmpty(name)) {
                        GroupInvite tmp = null;
                        try {
                            tmp = FriendManager.getInstance().getInvitation(name);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                        if (tmp != null) {
                            long tmpUserId = tmp.getUserId();
                            showDialogCancelable(R.string.prompt, event.getContent(), true, R.string.confirm,
                                    new NewFriendsUserClickListener(this, tmpUserId));
                        }
                    }
                }
                break;

            case 27:
                // There is no break here, so a failed delete (27) is logged and then falls through
                // to the same reload as a successful one (26).
                Logger2.errorAndSave(logTag, "delete new friend failed");
            case 26:
                onSuccess();
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 8:
                dismissLoadingDialog();

                // An empty list only toggles visibility; no adapter is created and the CP tip is
                // not checked.
                if (invitations.size() == 0) {
                    listView.setVisibility(View.GONE);
                    noInvitationLayout.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noInvitationLayout.setVisibility(View.GONE);
                    // This path gives the adapter NewFriendsTipRequestListener, while case 17
                    // gives it NewFriendsRequestActionListener; whichever path creates the adapter
                    // first fixes the listener for the rest of the activity's life.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new FriendRequestAdapter(this, invitations);
                        adapter.setListener(new NewFriendsTipRequestListener(this));
                        listView.setAdapter(adapter);
                    }

                    long mUserId = AccountManager2.getInstance().getUserId();
                    // The tip flag is stored per account, keyed by the current user id.
                    boolean isShowDialogTips = PreferenceHelper.isInvitationNeedShowCpTip(mUserId);
                    if (isShowDialogTips) {
                        int size = invitations.size();
                        int count = 0;
                        // Counts invitations whose message is exactly cp_1 or cp_2 and whose flag
                        // is INVITED or INVITED_READ, skipping null entries and null messages.
                        // Example: five cp_1 invitations, two of them with some other flag, give a
                        // count of 3, so no tip is shown.
                        for (int i = 0; i < size; i++) {
                            GroupInvite contactItem = invitations.get(i);
                            if (null != contactItem) {
                                String message = contactItem.getMessage();
                                if (null != message) {
                                    // 是否CP链接
                                    if (message.equals("cp_2")
                                            || message.equals("cp_1")) {
                                        if (contactItem.getFlag().intValue() == GroupInvite.InviteStatus.INVITED.getCode()
                                                || contactItem.getFlag().intValue() == GroupInvite.InviteStatus.INVITED_READ.getCode()) {
                                            count++;
                                        }
                                    }
                                }
                            }
                        }

                        // 如果接收到四条及以上的CP链接
                        if (count >= 4) {
                            // 下次不再提示修改CP理由
                            PreferenceHelper.setInvitationNeedShowCpTip(mUserId, false);
                            // The preference is cleared just before this, so the tip appears at
                            // most once per account, whichever button is chosen.
                            String tipsStr = getResources().getString(R.string.contact_invitation_cp_tips);
                            showMessageTwoButtonDialog(tipsStr, R.string.contact_invitation_cp_tips_confirm, new NewFriendsChangeCpClickListener(this), R.string.contact_invitation_cp_tips_cancel, new NewFriendsRefreshClickListener(this));
                        }
                    }
                }

                // This check runs whether or not the list was empty.
                int newFriendsCount = FriendManager.getInstance().getNewFriendsCount();
                // 新朋友未预览数据大于0，则主动拉取新数据
                if (newFriendsCount > 0) {
                    FriendManager.getInstance().fetchNewFriends(AccountManager2.getInstance().getAccessToken());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was in front.
        startLoading();
        promptEnabled = true;
        UnreadCountEvent tabActionEvent = UnreadCountEvent.create(4);
        EventBus.getDefault().post(tabActionEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bKeyDown;
        // The back key is consumed: MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, which
        // closes the activities above it, this one included, when MainActivity is already in the
        // task. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            launchMainActivity();
            bKeyDown = true;
        } else {
            bKeyDown = super.onKeyDown(keyCode, event);
        }

        return bKeyDown;
    }

    private void launchMainActivity(){
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("extra_show_contact", true);
        startActivity(i);
    }

    public static PullToRefreshSwipeMenuListView getListView(NewFriendsActivity activity) {
        return activity.listView;
    }

    public static FriendRequestAdapter getRequestAdapter(NewFriendsActivity activity) {
        return activity.adapter;
    }

    public static void setPromptEnabled(NewFriendsActivity activity, boolean enabled) {
        activity.promptEnabled = enabled;
    }

    public static void navigateToMain(NewFriendsActivity activity) {
        activity.launchMainActivity();
    }

    /**
     * Each of the three refresh helpers runs onSuccess, which reloads the invitations and posts
     * message 8.
     */
    public static void refreshPending(NewFriendsActivity activity) {
        activity.onSuccess();
    }

    public static void refreshPendingFromTask(NewFriendsActivity activity) {
        activity.onSuccess();
    }

    public static void refreshPendingFromEvent(NewFriendsActivity activity) {
        activity.onSuccess();
    }

    /**
     * Both helpers show the loading dialog on the given context, using the given text resource.
     */
    public static void showToast(NewFriendsActivity activity, android.content.Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void showTipMessage(NewFriendsActivity activity, android.content.Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }
}
