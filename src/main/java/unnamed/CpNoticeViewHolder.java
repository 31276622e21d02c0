/*
 * Shows a notice row with accept and reject buttons and redraws it from the message's flags on
 * each bindData call. Taps on either button go through CpAcceptClickListener or
 * CpRejectClickListener to the bound RelationMessagePresenter's handleFollowClick, with true for
 * accept and false for reject. The flag value picks one of four layouts: a final result text,
 * accept in progress, reject in progress, or the idle state with both buttons active. Most other
 * row methods inherited from BaseViewHolder are overridden here to do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class CpNoticeViewHolder extends BaseViewHolder {

    private EmojiconTextView titleView;
    private TextView acceptView;
    private TextView rejectView;
    private TextView resultView;
    private LinearLayout actionLayout;
    private FrameLayout acceptContainer;
    private FrameLayout rejectContainer;
    private ProgressBar acceptLoading;
    private ProgressBar rejectLoading;
    /**
     * Package-private so that the two click listeners can call it; they do not null-check it, so a
     * presenter must be bound before the first tap.
     */
    RelationMessagePresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        this.bindPresenter((ChatMediaContract.View2) presenter);
    }

    public CpNoticeViewHolder(View view) {
        super(view);
        this.bindViews(view);
        this.bindListeners();
    }

    private void bindViews(View view) {
        this.titleView = (EmojiconTextView) view.findViewById(R.id.msg_notice_cp_title_tv);
        this.acceptView = (TextView) view.findViewById(R.id.msg_notice_cp_accept_tv);
        this.rejectView = (TextView) view.findViewById(R.id.msg_notice_cp_reject_tv);
        this.resultView = (TextView) view.findViewById(R.id.msg_notice_cp_result_tv);
        this.actionLayout = (LinearLayout) view.findViewById(R.id.msg_notice_cp_parent_ll);
        this.acceptContainer = (FrameLayout) view.findViewById(R.id.msg_notice_cp_accept_fl);
        this.rejectContainer = (FrameLayout) view.findViewById(R.id.msg_notice_cp_reject_fl);
        this.acceptLoading = (ProgressBar) view.findViewById(R.id.msg_notice_cp_accept_loading_pb);
        this.rejectLoading = (ProgressBar) view.findViewById(R.id.msg_notice_cp_reject_loading_pb);
    }

    private void bindListeners() {
        this.acceptView.setOnClickListener(new CpAcceptClickListener(this));
        this.rejectView.setOnClickListener(new CpRejectClickListener(this));
    }

    @Override
    public void bindData(ChatMessage data) {
        // The title string is formatted with the sender's display name.
        String title = this.getItemView().getContext().getString(
                R.string.chat_message_notice_cp_receive_title,
                data.getSender().getDisplayName());
        this.titleView.setText(title);
        // A recycled holder keeps the previous row's view state, so each branch sets again the
        // visibility, enabled state and alpha it relies on instead of assuming defaults.
        int flags = data.getFlags();
        // Flags 1002 and 1001 end in showResult with false and true, which replaces both buttons
        // with the reject tip or the accept tip.
        if (flags == 1002) {
            this.showResult(false);
        } else if (flags == 1001) {
            this.showResult(true);
        } else if (flags == 1003) {
            // accepting: show the accept progress and disable reject
            this.acceptContainer.setVisibility(View.VISIBLE);
            this.rejectContainer.setVisibility(View.VISIBLE);
            this.rejectView.setVisibility(View.VISIBLE);
            this.resultView.setVisibility(View.GONE);
            this.acceptView.setVisibility(View.GONE);
            this.acceptLoading.setVisibility(View.VISIBLE);
            // The 0.4 alpha on the action area dims both buttons while the request runs; the same
            // holds in the 1004 branch below.
            this.rejectView.setEnabled(false);
            this.actionLayout.setAlpha(0.4F);
        } else if (flags == 1004) {
            // rejecting: show the reject progress and disable accept
            this.acceptContainer.setVisibility(View.VISIBLE);
            this.rejectContainer.setVisibility(View.VISIBLE);
            this.acceptView.setVisibility(View.VISIBLE);
            this.resultView.setVisibility(View.GONE);
            this.rejectView.setVisibility(View.GONE);
            this.rejectLoading.setVisibility(View.VISIBLE);
            this.acceptView.setEnabled(false);
            this.actionLayout.setAlpha(0.4F);
        } else {
            // Any other flag value gives the idle state: both texts visible and enabled, spinners
            // and result hidden, full opacity and the add background.
            this.acceptContainer.setVisibility(View.VISIBLE);
            this.rejectContainer.setVisibility(View.VISIBLE);
            this.acceptView.setVisibility(View.VISIBLE);
            this.rejectView.setVisibility(View.VISIBLE);
            this.acceptView.setEnabled(true);
            this.rejectView.setEnabled(true);
            this.rejectLoading.setVisibility(View.GONE);
            this.acceptLoading.setVisibility(View.GONE);
            this.resultView.setVisibility(View.GONE);
            this.actionLayout.setAlpha(1.0F);
            this.actionLayout.setBackgroundResource(R.drawable.chat_notice_add_cp_bg);
        }
    }

    private void showResult(boolean accepted) {
        Context context = this.getItemView().getContext();
        // Hiding both containers removes the buttons and their spinners together, leaving only the
        // result text.
        this.acceptContainer.setVisibility(View.GONE);
        this.rejectContainer.setVisibility(View.GONE);
        this.resultView.setVisibility(View.VISIBLE);
        this.actionLayout.setAlpha(1.0F);
        if (accepted) {
            String tip = context.getString(R.string.chat_message_notice_cp_self_accept_tip);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.chat_notice_already_accept_icon);
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // intrinsic size first; otherwise the icon would not be drawn.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            this.resultView.setText(tip);
            this.resultView.setCompoundDrawables(icon, null, null, null);
            this.actionLayout.setBackgroundResource(R.drawable.chat_notice_add_cp_reject_bg);
        } else {
            String tip = context.getString(R.string.chat_message_notice_cp_self_reject_tip);
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.chat_notice_already_reject_icon);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            this.resultView.setText(tip);
            this.resultView.setCompoundDrawables(icon, null, null, null);
            this.actionLayout.setBackgroundResource(R.drawable.chat_notice_add_cp_reject_bg);
        }

    }


    @Override
    public void loadAvatar(String s) {

    }

    @Override
    public void setName(CharSequence charSequence) {

    }

    @Override
    public void showPopup(PopupWindow window, int xOffset, int yOffset) {

    }

    @Override
    public void setSelectMode(boolean selectMode, boolean checked) {

    }

    @Override
    public void showSelectBox() {

    }

    @Override
    public ChatMediaContract.View2 getPresenter() {
        // Returned as a View2; bindPresenter below stores only RelationMessagePresenter instances.
        return presenter;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public View getContentView() {
        // The whole row acts as the content view, so getAnchorView in BaseViewHolder also returns
        // the row.
        return itemView;
    }

    public void bindPresenter(ChatMediaContract.View2 presenter) {
        // The cast throws ClassCastException when given a View2 that is not a
        // RelationMessagePresenter.
        this.presenter = (RelationMessagePresenter)presenter;
    }

    @Override
    public Bitmap getDrawingCache() {
        // This row gives no bitmap, so getBitmap and getDrawingCache both return null.
        return null;
    }

    @Override
    public void showLike() {

    }

    @Override
    public void hideLike() {

    }

    @Override
    public void setLikeCount(int count) {

    }

    @Override
    public void like() {

    }

    @Override
    public void unlike() {

    }

    public void showNetworkError() {
        // The toast is shown with the application context instead of the row's activity context.
        Context context = this.itemView.getContext().getApplicationContext();
        ToastUtils.showGrayToast(context, context.getString(R.string.common_network_disable));
    }
}
