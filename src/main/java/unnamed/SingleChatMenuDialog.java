package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * Bottom menu for a one-to-one chat; labels and icons depend on the friend and block flags, and
 * block and report are hidden for self or official accounts.
 */
public class SingleChatMenuDialog extends BaseShareDialog implements View.OnClickListener {
    private FrameLayout shareMsgLayout;
    private FrameLayout cpLayout;
    private FrameLayout blockLayout;
    private FrameLayout reportLayout;
    private FrameLayout clearRecordLayout;
    private TextView cpText;
    private TextView blockText;
    private TextView cancelText;
    /**
     * Holds its own callback because setCallback is overridden to store it here, so onClick reads
     * this field rather than the inherited one.
     */
    private ShareCallback listener;
    private boolean isFriend;
    private boolean isBlocked;
    private boolean isSelfOrOfficial;
    public static final String TAG = SingleChatMenuDialog.class.getSimpleName();

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Missing keys default to false: not a friend, not blocked, not self or official.
        isFriend = args.getBoolean("is_friend", false);
        isBlocked = args.getBoolean("is_blocked", false);
        isSelfOrOfficial = args.getBoolean("is_self_or_official", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.single_chat_window_menu, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Setup runs here rather than in onCreateView so that getView is non-null when
        // applyBottomGravity looks up the divider lines.
        super.onViewCreated(view, savedInstanceState);
        bindContent(view);
        applyBottomGravity();
        setupViews();
    }


    @Override
    public String getTitle() {
        return TAG;
    }

    @Override
    protected void bindContent(View v) {
        cpLayout = (FrameLayout) v.findViewById(R.id.chat_window_menu_cp_fl);
        cpText = (TextView) v.findViewById(R.id.chat_window_menu_cp_tv);
        blockLayout = (FrameLayout) v.findViewById(R.id.chat_window_menu_block_fl);
        blockText = (TextView) v.findViewById(R.id.chat_window_menu_block_tv);
        reportLayout = (FrameLayout) v.findViewById(R.id.chat_window_menu_report_fl);
        clearRecordLayout = (FrameLayout) v.findViewById(R.id.chat_window_menu_clear_record_fl);
        cancelText = (TextView) v.findViewById(R.id.chat_window_menu_cancel_tv);
        shareMsgLayout = (FrameLayout) v.findViewById(R.id.chat_window_menu_share_msg_fl);
    }

    @Override
    protected void applyBottomGravity() {
        super.applyBottomGravity();
        if (isFriend) {
            cpText.setText(R.string.chat_window_menu_profile_page);
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.chat_window_menu_profile);
            // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws nothing for a drawable with empty bounds.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            cpText.setCompoundDrawables(icon, null, null, null);
        } else {
            cpText.setText(R.string.chat_window_menu_add_friend);
            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.chat_window_menu_cp);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            cpText.setCompoundDrawables(icon, null, null, null);
        }
        Drawable icon;
        if (isBlocked) {
            icon = ContextCompat.getDrawable(getContext(), R.drawable.chat_window_menu_cancel_block_friend);
            blockText.setText(R.string.chat_window_menu_unblock);
        } else {
            icon = ContextCompat.getDrawable(getContext(), R.drawable.chat_window_menu_block_friend);
            blockText.setText(R.string.chat_window_menu_block);
        }
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        blockText.setCompoundDrawables(icon, null, null, null);
        adjustPadding();
        // The divider lines above and below block and report are hidden with them so no stray
        // separators remain.
        if (isSelfOrOfficial) {
            View v = getView();
            // Only null if this runs outside onViewCreated; the entries then stay visible.
            if (v != null) {
                View line2 = v.findViewById(R.id.line_2);
                View line3 = v.findViewById(R.id.line_3);
                blockLayout.setVisibility(View.GONE);
                reportLayout.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupViews() {
        cpLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        clearRecordLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        shareMsgLayout.setOnClickListener(this);
    }


    @Override
    public void setCallback(ShareCallback callback) {
        listener = callback;
    }

    /**
     * Every entry gets a left padding of a third of the screen width, e.g. 360 px on a 1080 px
     * screen, so icons line up in one column.
     */
    private void adjustPadding() {
        int padding = ScreenUtils.getScreenWidth(getContext()) / 3;
        cpLayout.setPadding(padding, 0, 0, 0);
        blockLayout.setPadding(padding, 0, 0, 0);
        reportLayout.setPadding(padding, 0, 0, 0);
        clearRecordLayout.setPadding(padding, 0, 0, 0);
        shareMsgLayout.setPadding(padding, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Codes sent: add friend 0, profile 1, block 2, unblock 3, report 4, clear record 5, share
        // message 6, cancel 7.
        switch (v.getId()) {
            case R.id.chat_window_menu_share_msg_fl:
                if (listener != null) {
                    listener.onShareSelected(6);
                }
                break;
            case R.id.chat_window_menu_cancel_tv:
                if (listener != null) {
                    listener.onShareSelected(7);
                }
                break;
            case R.id.chat_window_menu_cp_fl:
                if (listener != null) {
                    if (isFriend) {
                        listener.onShareSelected(1);
                    } else {
                        listener.onShareSelected(0);
                    }
                }
                break;
            case R.id.chat_window_menu_block_fl:
                if (listener != null) {
                    if (isBlocked) {
                        listener.onShareSelected(3);
                    } else {
                        listener.onShareSelected(2);
                    }
                }
                break;
            case R.id.chat_window_menu_report_fl:
                if (listener != null) {
                    listener.onShareSelected(4);
                }
                break;
            case R.id.chat_window_menu_clear_record_fl:
                if (listener != null) {
                    listener.onShareSelected(5);
                }
                break;
        }
        // Dismisses after any click, even with no listener set.
        dismissAllowingStateLoss();
    }
}
