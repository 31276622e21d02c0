/*
 * Group-chat variant of the message list fragment: it keeps the attached presenter a second time
 * as a GroupView, registers it as the adapter's item-id listener when it implements that
 * interface, and shows the group's name and type in the top bar. attachPresenter has to run before
 * onViewCreated, since onViewCreated calls presenter2 straight away. Coming back from the settings
 * screen that openGroupSettings starts under request code 19 resumes the presenter and refreshes
 * the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.GroupChatSettingsActivity;

public class GroupChatFragment extends ChatMessageListFragment implements GroupContract.GroupPresenter<GroupContract.GroupView> {
    public static final String TAG6 = GroupChatFragment.class.getSimpleName();
    /**
     * Same object as the base class's presenter, cast to GroupView in attachPresenter; a presenter
     * that is not a GroupView makes that cast throw ClassCastException.
     */
    private GroupContract.GroupView presenter2;
    private ImageView titleIcon;

    public static GroupChatFragment newInstance() {
        return new GroupChatFragment();
    }

    public GroupChatFragment() {
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On every bind the adapter passes the row's message id to this listener.
        if (this.presenter2 instanceof MessageListView.ItemIdListener) {
            this.adapter.setItemListener((MessageListView.ItemIdListener)this.presenter2);
        }

        this.presenter2.hideLoading();
        this.presenter2.onResumeView();
    }

    public void initViews() {
        super.initViews();
        this.titleIcon = (ImageView)this.findViewByIdSafe(R.id.top_bar_title_left_icon_iv);
    }

    public void initRecyclerView() {
        super.initRecyclerView();
        this.setTopBarRightBackground(R.drawable.groupchat_icon);
        // Uses titleIcon found in initViews, so that lookup has to have happened before this runs.
        this.titleIcon.setImageResource(R.drawable.group_chat_donot_disturb);
    }

    public void attachPresenter(ChatContract.ChatView presenter) {
        super.attachPresenter(presenter);
        this.presenter2 = (GroupContract.GroupView)presenter;
    }

    public void onLoadingChanged(boolean loading) {
    }

    public void openGroupSettings(GroupEntity entity) {
        Intent intent = new Intent(this.context, GroupChatSettingsActivity.class);
        // The entity is stored as a Parcelable, so GroupEntity must implement it or this cast
        // throws.
        intent.putExtra("intent_group_entity", (Parcelable) entity);
        intent.putExtra("is_from_chat", true);
        ((Activity)this.context).startActivityForResult(intent, 19);
    }

    public void onGroupUpdated(GroupEntity entity) {
        String name = entity.getDisplayName();
        // A null or empty display name falls back to the group_chat_name string.
        String title = TextUtils.isEmpty(name) ? this.context.getResources().getString(R.string.group_chat_name) : name;
        this.setTopBarTitle(title);
        // Group type 1 shows the title icon, set to the do-not-disturb drawable in
        // initRecyclerView; any other type makes it INVISIBLE, which keeps its space in the
        // layout.
        if (entity.getGroupType() == 1) {
            this.titleIcon.setVisibility(View.VISIBLE);
        } else {
            this.titleIcon.setVisibility(View.INVISIBLE);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Matches the request code used by openGroupSettings; any result code triggers the
            // resume and refresh, and other request codes get only the base handling.
            case 19:
                this.presenter2.onResumeView();
                this.presenter2.refreshList();
            default:
        }
    }
}
