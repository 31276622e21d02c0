/*
 * Rebuilds all its children on every refresh: up to four round avatars in list order, each loaded
 * through ImageLoader and given a click listener bound to its member, then a "+" text button and,
 * when owner is true, a "-" button. Every child gets 48 dp square params with a right margin a
 * quarter of that size. The listener set here is also exposed through a static getter that takes
 * the container.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirara.msg.group.entity.GroupMemberEntity;

import java.util.List;

import unnamed.AvatarImageLoadingListener;
import unnamed.GroupAvatarFirstClickListener;
import unnamed.GroupAvatarSecondClickListener;
import unnamed.GroupMemberClickListener;

/**
 * The row of member avatars on the group settings screen, followed by an add button and, for the
 * group owner, a delete button.
 */
public class GroupAvatarContainer extends LinearLayout {

    /** Told which avatar or button was tapped. */
    public interface MemberClickListener {
        void onMemberClick(GroupMemberEntity member);

        void onAddClick();

        void onDelClick();
    }

    private static final int MAX_AVATARS = 4;

    private MemberClickListener memberClickListener;

    public GroupAvatarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public static MemberClickListener getMemberClickListener(GroupAvatarContainer container) {
        return container.memberClickListener;
    }

    public void setMemberClickListener(MemberClickListener listener) {
        memberClickListener = listener;
    }

    /** Shows the first members' avatars, then the add button and, for the owner, the delete one. */
    public void refreshMembers(boolean owner, List<GroupMemberEntity> members) {
        // Clearing first stops repeated refreshes from stacking duplicate avatars.
        removeAllViews();
        // Members after the fourth are not shown, and an empty list leaves only the buttons; the
        // list must not be null.
        for (int i = 0; i < members.size() && i < MAX_AVATARS; i++) {
            GroupMemberEntity member = members.get(i);
            ImageView avatar = new RoundImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setOnClickListener(new GroupMemberClickListener(this, member));
            addView(avatar, itemParams());
            ImageLoader.getInstance().displayImage(member.getAvatar(), avatar,
                    new AvatarImageLoadingListener(this));
        }
        addView(button("+", new GroupAvatarFirstClickListener(this)), itemParams());
        if (owner) {
            addView(button("-", new GroupAvatarSecondClickListener(this)), itemParams());
        }
    }

    private TextView button(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        button.setOnClickListener(listener);
        return button;
    }

    private LayoutParams itemParams() {
        // 48 dp in pixels, for example 144 px at density 3, which gives a 36 px margin.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = size / 4;
        return lp;
    }
}
