/*
 * Drives one chat message row. It holds the bound message and speaker, and pushes the name,
 * avatar, content, like state and select box into its view. It also places the long-press action
 * popup and routes item actions to a weakly held list listener. The constructor hands this object
 * to the view, bind stores the data, and hideLoading then refreshes the row from it. Selection
 * goes through the shared ChatStateManager singleton. A newly selected message triggers
 * generateLongImage, whose outcome comes back through ShareSaveListener and SaveErrorListener,
 * both holding this presenter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.EventBus;

public abstract class AbsMessagePresenter implements ChatMediaContract.View2 {

    /**
     * Computed once when the class loads, using the application returned by AppForegroundTracker;
     * showPopup combines it with bottomMargin to detect an anchor near the bottom of the screen.
     */
    protected static final int screenHeight = ScreenUtils.getScreenHeight(AppForegroundTracker.getApplication());
    /**
     * 40 dp in pixels: the band at the bottom of the screen that switches showPopup to its
     * lower-edge placement.
     */
    protected static final int bottomMargin = ScreenUtils.dpToPx(40);
    protected ChatMediaContract.Presenter view;
    protected ChatMessage message;
    protected SpeakerInfo sender;
    protected boolean selectMode;
    protected boolean showRoleName;
    /**
     * Held weakly so a row does not keep the list listener alive; each callback checks get() for
     * null and does nothing once it has been collected.
     */
    protected WeakReference<MessageListView.ItemStatusListener> listenerRef;
    /**
     * Must be built by inflateContent before showPopup reads it, because showPopup dereferences it
     * without a null check.
     */
    protected MessageActionPopup popupWindow;

    public AbsMessagePresenter(ChatMediaContract.Presenter view, boolean showRoleName, MessageListView.ItemStatusListener listener) {
        this.view = view;
        this.showRoleName = showRoleName;
        // Registers this presenter with the view so the view's events reach it.
        this.view.setPresenter(this);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void bind(ChatMessage message, SpeakerInfo speaker) {
        this.message = message;
        this.sender = speaker;

    }

    public void updateTitle() {
        // Does nothing until bind has supplied both a message and a speaker.
        if (sender != null && message != null) {

            String avatarUrl = sender.getAvatarUrl();
            view.loadAvatar(avatarUrl);
            // The role name is shown only when this presenter was built with showRoleName and the
            // speaker has a role; otherwise the nickname is shown.
            if (showRoleName && sender.isHasRole()) {
                view.setName(sender.getRoleName());
            } else {
                view.setName(sender.getNickname());
            }
        }
    }

    public void updateView() {
        if (view != null) {
            view.showMessage(message);
        }
    }

    /**
     * Subclasses create popupWindow and its content here; showPopup reads the content's measured
     * width and height right after, so the content must be measured by then.
     */
    protected abstract void inflateContent(Context context);

    @Override
    public void showPopup(Context context) {
        inflateContent(context);

        // A popup that is already showing is left where it is, so repeated long presses neither
        // stack nor move it.
        if (!popupWindow.isShowing()) {

            int[] location = new int[2];
            View anchorView = view.getAnchorView();
            anchorView.getLocationOnScreen(location);

            int top = location[1];
            // The default offset puts the popup above the anchor: minus the popup height and minus
            // the anchor height. For example, a popup of 200 px and an anchor of 100 px give -300.
            int maxDeltaY = -popupWindow.getContentView().getMeasuredHeight() - anchorView.getHeight();// upward popup
            int fixedCovered = ScreenUtils.getContentHeight(context);
            // When the anchor's top is above the ScreenUtils.getContentHeight value, the offset is
            // half of (the anchor's extent below that value plus the popup height), negated. For
            // example, top 100, anchor 300, value 200 and popup 200 give -(100+300-200+200)/2 =
            // -200.
            if (top < fixedCovered) {
                maxDeltaY = -(top + anchorView.getHeight() - fixedCovered + popupWindow.getContentView().getMeasuredHeight()) / 2;
            } else if (top + anchorView.getHeight() > screenHeight - bottomMargin) {
                // When the anchor reaches into the bottom band, the popup shifts up by how far the
                // anchor passes screenHeight - bottomMargin, plus half of (the room left above the
                // band plus the popup height). For example, screen 2000, margin 100, top 1800,
                // anchor 200 and popup 300 give -(100 + (100+300)/2) = -300.
                maxDeltaY = -(top + anchorView.getHeight() - screenHeight + bottomMargin +
                    ((screenHeight - top - bottomMargin) + popupWindow.getContentView().getMeasuredHeight()) / 2);
            }
            // Centres the popup horizontally on the anchor; the value is negative when the popup
            // is wider. For example, an anchor of 600 and a popup of 400 give 100.
            int maxDeltaX = (anchorView.getWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2;

            view.showPopup(popupWindow, maxDeltaX, maxDeltaY);
        }
    }

    @Override
    public void onResend() {
        // Passes the bound message, cast to MessageEntity, to the listener's long-click callback;
        // the cast throws ClassCastException for any other ChatMessage type.
        MessageListView.ItemStatusListener listener = listenerRef.get();
        if (listener != null) {
            listener.onMessageLongClick((MessageEntity) message);
        }
    }

    public void onDelete() {
        // The id leaves the shared selection before the listener is told, even when the listener
        // has already been collected.
        ChatStateManager.getInstance().removeSelected(message.getMsgId());
        MessageListView.ItemStatusListener listener = listenerRef.get();
        if (listener != null) {
            LogUtils.logDebug("AbsMessagePresenter", "deleteMessage");
            listener.onItemClick(message);
        }
    }

    /**
     * Empty body; subclasses may override it.
     */
    public void onEmptyHook() {

    }

    @Override
    public void onAvatarClick() {
        // In select mode, avatar taps only show a hint toast, so selecting rows never opens a
        // profile.
        if (ChatStateManager.getInstance().isSelectMode()) {
            ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication().getApplicationContext(),
                R.string.chat_exit_msg_select_mode_tip);
        } else {
            // 说明可以点击
            if (!message.isSelf()) {
                // This branch opens a profile built from the logged-in user through UserManager.
                openProfile(UserManager.getInstance().toUserEntity());
            } else {
                if (sender != null) {
                    // Prefers the full entry from FriendManager; if the sender is not found there,
                    // a minimal UserEntity is built from the speaker fields instead.
                    UserEntity entity = FriendManager.getInstance().getUser(sender.getUid());
                    if (entity != null) {
                        openProfile(entity);
                    } else {
                        UserEntity tempEntity = new UserEntity();
                        // The uid is stored in the email field as text; for example, uid 42
                        // becomes "42".
                        tempEntity.setEmail(String.valueOf(sender.getUid()));
                        tempEntity.setUserName(sender.getUserName());
                        // A role is attached only when the speaker has one, copying its type, name
                        // and avatar.
                        if (sender.isHasRole()) {
                            RoleEntity role = new RoleEntity();
                            role.setRoleId2(sender.getRoleType());
                            role.setRoleName2(sender.getRoleName());
                            role.setRoleAvatar2(sender.getAvatarUrl());
                            tempEntity.setRole(role);
                        }
                        openProfile(tempEntity);
                    }
                }
            }
        }
    }

    private void openProfile(UserEntity entity) {
        // Starts ProfileActivity from the row's context, with the entity under intent_userentity
        // and is_from_chat set to true.
        Context context = view.getItemView().getContext();
        Intent intent = new Intent();
        intent.setClass(context, ProfileActivity.class);
        intent.putExtra("intent_userentity", (Parcelable) entity);
        intent.putExtra("is_from_chat", true);
        context.startActivity(intent);
    }

    @Override
    public void onForward() {
        // Hands the message to the listener's long-click callback; nothing happens once the
        // listener is gone.
        MessageListView.ItemStatusListener listener = listenerRef.get();
        if (listener != null) {
            listener.onItemLongClick(message);
        }
    }

    @Override
    public void enterSelectMode() {
        // Only this local flag changes; hideLoading reads the flag in ChatStateManager instead, so
        // the two can differ.
        selectMode = true;
    }

    @Override
    public void hideLoading() {
        // Title and content are refreshed first; the like controls and select box are refreshed
        // only when a message is bound.
        updateTitle();
        updateView();
        if (message != null) {
            updateButtons();
            // Only the view types listed in isSupportedType get the select box and select state;
            // other rows keep whatever state their view already had.
            if (isSupportedType()) {
                if (ChatStateManager.getInstance().isSelectMode()) {
                    view.showSelectBox();
                    // The checked state passed to the view is message.isDeleted(), the same flag
                    // LongImageGenerator uses to pick which pieces to include.
                    view.setSelectMode(true, message.isDeleted());
                } else {
                    view.setSelectMode(false, false);
                }
            }
        }
    }

    private void updateButtons() {
        // The like controls are hidden unless isRecalled() is true and the view type is not 20.
        if (!message.isRecalled() || (message.getViewType() == 20)) {
            view.hideLike();
        } else {
            // When isSelf() is false, or the view type is 26, the like shows only with a positive
            // extraB and is drawn as liked. Otherwise the like is always shown, drawn as liked
            // when extraA is 1, with extraB as the count.
            if (!message.isSelf() || (message.getViewType() == 26)) {
                if (message.getExtraB() > 0) {
                    view.showLike();
                    view.setLikeCount(message.getExtraB());
                    view.like();
                } else {
                    view.hideLike();
                }
            } else {
                view.showLike();
                if (message.getExtraA() == 1) {
                    view.like();
                } else {
                    view.unlike();
                }
                view.setLikeCount(message.getExtraB());
            }
        }
    }

    private boolean isSupportedType() {
        final int type = message.getViewType();
        return (type == 14 ||
            type == 13 || type == 3 ||
            type == 2 || type == 25);
    }

    @Override
    public void exitSelectMode() {
        selectMode = false;
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public long getLocalMsgId() {
        // Returns the local message id; 0 when unbound.
        return message != null ? message.getLocalMsgId() : 0;
    }

    @Override
    public void onSelectChanged(boolean selected) {
        if (message != null) {
            // A message not already flagged by isDeleted() is refused when the shared selection is
            // full: a toast explains this and the box is unchecked again.
            if (!message.isDeleted() && ChatStateManager.getInstance().isSelectFull()) {
                String overSelected = view.getItemView().getContext().getString(R.string.generate_long_img_over_selected);
                ToastUtils.showGrayToast(view.getItemView().getContext(), overSelected);
                view.setChecked(false);
            } else {
                // The checked state is written into the message's self flag.
                message.setSelf(selected);
                if (selected) {
                    // Selecting posts BarrageStateEvent 0, adds the id to the shared selection,
                    // and calls generateLongImage with the row position and two callbacks. On
                    // failure, the SaveErrorListener callback undoes this selection.
                    EventBus.getDefault().post(BarrageStateEvent.create(0));
                    ChatStateManager.getInstance().addSelected(Long.valueOf(message.getMsgId()));
                    ChatStateManager.getInstance().generateLongImage(view.getItemView().getContext(), message.getMsgId(),
                        view.getItemPosition(), new ShareSaveListener(this), new SaveErrorListener(this));
                } else {
                    removeSelection();
                }
            }
        }
    }

    /**
     * Package-private so ErrorToastTask can undo a selection; event 1 is posted only while some
     * selection remains afterwards.
     */
    void removeSelection() {
        ChatStateManager.getInstance().removeSelected(message.getMsgId());
        if (ChatStateManager.getInstance().hasSelection()) {
            EventBus.getDefault().post(BarrageStateEvent.create(1));
        }
    }
}
