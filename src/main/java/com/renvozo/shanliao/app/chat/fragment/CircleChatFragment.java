/*
 * Chat message list for a circle chat that presents through an RpCircleView. It shows a
 * do-not-disturb icon in the top bar and opens the circle home screen for a result. When that
 * screen returns, it resumes, retitles and refreshes the view.
 */
package com.renvozo.shanliao.app.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.rpcircle.home.activity.RpCircleHomeActivity;

import unnamed.ChatContract;
import unnamed.ChatMessageListFragment;
import unnamed.MessageListView;
import unnamed.RpCircleContract;

public class CircleChatFragment extends ChatMessageListFragment implements RpCircleContract.RpCirclePresenter<RpCircleContract.RpCircleView> {

    private static final String TAG = CircleChatFragment.class.getSimpleName();
    private RpCircleContract.RpCircleView rpView;

    @Override
    public void initViews() {
        super.initViews();
        // leftIcon is looked up here, and initRecyclerView sets its image, so that call depends on
        // this one having run first.
        leftIcon = (ImageView) findViewByIdSafe(R.id.top_bar_title_left_icon_iv);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        leftIcon.setImageResource(R.drawable.group_chat_donot_disturb);
    }

    @Override
    public void attachPresenter(ChatContract.ChatView chatView) {
        super.attachPresenter(chatView);
        // The view passed in must implement RpCircleView, or this cast throws ClassCastException.
        rpView = (RpCircleContract.RpCircleView) chatView;
        if (rpView instanceof MessageListView.ItemIdListener) {
            adapter.setItemListener((MessageListView.ItemIdListener) rpView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code 771 has to match the one passed to startActivityForResult in
        // openCircleHome.
        switch (requestCode) {
            // returned from RpCircleActivity
            case 771:
                // Resumes the view, then shows the circle title, then refreshes the list, whatever
                // the resultCode was.
                rpView.onResumeView();
                rpView.showCircleTitle();
                rpView.refreshList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean isRefreshing) {

    }

    @Override
    public void openCircleHome(long circleId, long rpUid, RpCircleEntity entity) {


        // The three extras carry the circle id, the role uid and the role entity; the entity must
        // be Parcelable for the cast to succeed.
        Intent intent = new Intent(context, RpCircleHomeActivity.class);
        intent.putExtra("rp_circle_id", circleId);
        intent.putExtra("rp_uid", rpUid);
        intent.putExtra("rp_role_entity", (Parcelable) entity);
        ((Activity) context).startActivityForResult(intent, 771);
    }

    private ImageView leftIcon;

    @Override
    public void showDoNotDisturb(boolean shown) {
        // INVISIBLE rather than GONE keeps the icon's space in the top bar, so nearby views do not
        // shift when it toggles.
        if (shown) {
            leftIcon.setVisibility(View.VISIBLE);
        } else {
            leftIcon.setVisibility(View.INVISIBLE);
        }
    }
}
