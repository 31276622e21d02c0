package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * Bottom menu for a group chat window with profile, share-message and cancel entries; each click
 * reports a fixed code to the callback and then dismisses.
 */
public class CircleChatMenuDialog extends BaseShareDialog implements View.OnClickListener {
    public static final String TAG = CircleChatMenuDialog.class.getSimpleName();
    private FrameLayout shareMsgLayout;
    private FrameLayout circleProfileLayout;
    private TextView circleProfileText;
    private TextView cancelText;
    private boolean shouldHideShareMsg;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Read here, not in onCreateView, so the flag is set before the views are built; a missing
        // key means the share entry is shown.
        shouldHideShareMsg = args.getBoolean("should_hide_share_msg", false);
    }

    @Override
    public String getTitle() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound, laid out and wired in this order because each later step uses the
        // fields set by bindContent.
        View v = inflater.inflate(R.layout.circle_chat_window_menu, container, false);
        bindContent(v);
        applyBottomGravity();
        setupViews();
        return v;
    }

    @Override
    protected void bindContent(View v) {
        circleProfileLayout = (FrameLayout) v.findViewById(R.id.chat_window_menu_circle_profile_fl);
        cancelText = (TextView) v.findViewById(R.id.chat_window_menu_cancel_tv);
        shareMsgLayout = (FrameLayout) v.findViewById(R.id.chat_window_menu_share_msg_fl);
        circleProfileText=(TextView)v.findViewById(R.id.chat_window_menu_circle_profile_tv);
    }


    @Override
    protected void applyBottomGravity() {
        super.applyBottomGravity();
        adjustPadding();
        // Hiding uses GONE, so the profile entry takes the freed space and adjustPadding centres
        // its text.
        shareMsgLayout.setVisibility(shouldHideShareMsg ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setupViews() {
        circleProfileLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        shareMsgLayout.setOnClickListener(this);
    }



    /**
     * With two entries, both are indented by a third of the screen width and the text is
     * vertically centred; on a 1080 px screen that is a 360 px left padding.
     */
    private void adjustPadding(){
        if (shouldHideShareMsg){
            circleProfileLayout.setPadding(0,0,0,0);
            // The cast holds only while the text's parent in the layout is a FrameLayout.
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)circleProfileText.getLayoutParams();
            layoutParams.gravity=Gravity.CENTER;
            // The gravity is changed on the existing params object, so requestLayout is needed for
            // it to take effect.
            circleProfileText.requestLayout();
        }else{
            int padding = ScreenUtils.getScreenWidth(getContext()) / 3;
            circleProfileLayout.setPadding(padding, 0, 0, 0);
            shareMsgLayout.setPadding(padding,0,0,0);
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)circleProfileText.getLayoutParams();
            layoutParams.gravity=Gravity.CENTER_VERTICAL;
            circleProfileText.requestLayout();
        }

    }

    @Override
    public void onClick(View v) {
        // Codes sent: profile 6, share message 5, cancel 7; any other id sends nothing but still
        // dismisses.
        switch (v.getId()) {
            case R.id.chat_window_menu_circle_profile_fl:
                if (callback != null) {
                    callback.onShareSelected(6);
                }
                break;
            case R.id.chat_window_menu_share_msg_fl:
                if (callback != null) {
                    callback.onShareSelected(5);
                }
                break;
            case R.id.chat_window_menu_cancel_tv:
                if (callback != null) {
                    callback.onShareSelected(7);
                }
                break;
        }
        // State loss is allowed so a click arriving after the host has saved its state does not
        // throw.
        dismissAllowingStateLoss();
    }

}
