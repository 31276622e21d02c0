/*
 * Base view holder for chat message rows that have an avatar, a sender name, a content card and a
 * like button. The constructor tags the row view with the holder, looks up the shared views and
 * runs the subclass hooks. It then attaches the avatar tap and content long-press listeners, which
 * call back into the presenter held in presenter. The selection checkbox is inflated from a view
 * stub only when showSelectBox asks for it, and select-mode calls made before that do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.view.LikeButton;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public abstract class BaseMessageViewHolder extends BaseViewHolder {
    protected RoundImageView avatarView;
    /**
     * selectLayout and selectBox stay null until showSelectBox inflates the view stub, so code
     * that touches them must run after that call.
     */
    protected FrameLayout selectLayout;
    /**
     * Set only through bindPresenter; the avatar and long-press listeners check it for null before
     * use.
     */
    protected ChatMediaContract.View2 presenter;
    protected CheckBox selectBox;
    protected CardView contentCard;
    // Subclasses name the same card cardView or container.
    protected CardView cardView;
    protected CardView container;
    protected LikeButton likeButton;
    protected EmojiconTextView nameView;

    @Override
    public void setPresenter(Object presenter) {
        this.bindPresenter((ChatMediaContract.View2) presenter);
    }

    public BaseMessageViewHolder(View view) {
        super(view);
        // Tagging lets code that holds only the row view get back to this holder through getTag.
        view.setTag(this);
        // Subclass overrides of these hooks run before the subclass's own field initializers, so a
        // field with an initializer would overwrite whatever a hook stored in it.
        this.bindViews(view);
        this.initViews(view);
        this.initView(view);
        // bindListeners uses avatarView and contentCard without checks, so the layout must contain
        // both ids.
        this.bindListeners();
        this.setListeners();
        // presenter is non-null here only if one of the hooks above bound it; otherwise no refresh
        // happens in the constructor.
        if (this.presenter != null) {
            this.presenter.refreshView();
        }

    }

    protected void bindViews(View view) {
        this.avatarView = (RoundImageView) view.findViewById(R.id.msg_avatar_riv);
        this.nameView = (EmojiconTextView) view.findViewById(R.id.msg_user_appellation_etv);
        this.contentCard = (CardView) view.findViewById(R.id.msg_content_fl);
        this.cardView = this.contentCard;
        this.container = this.contentCard;
        this.likeButton = (LikeButton) view.findViewById(R.id.msg_like_btn);
    }

    protected void bindListeners() {
        this.avatarView.setOnClickListener(new AvatarClickListener6(this));
        this.contentCard.setOnLongClickListener(new ContentLongClickListener(this));
    }

    @Override
    public void setName(CharSequence name) {
        this.nameView.setText(name);
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        // A null or empty URL shows the bundled default avatar; any other URL gets the fixed
        // suffix appended before ImageLoader loads it into the avatar view.
        if (TextUtils.isEmpty(avatarUrl)) {
            this.avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.getInstance().displayImage(avatarUrl + "!thumb90", this.avatarView);
        }

    }

    @Override
    public void showPopup(PopupWindow popup, int xOffset, int yOffset) {
        // The popup drops down below the content card, shifted by the given offsets.
        popup.showAsDropDown(this.contentCard, xOffset, yOffset);
    }

    public void bindPresenter(ChatMediaContract.View2 presenter) {
        this.presenter = presenter;
    }

    // Other names some row subclasses use for the steps above: initViews/initView run right after
    // bindViews and setListeners after bindListeners; setView, bindModel and assignPresenter bind
    // the presenter.
    protected void initViews(View view) {
    }

    protected void initView(View view) {
    }

    protected void setListeners() {
    }

    public void setView(ChatMediaContract.View2 presenter) {
        bindPresenter(presenter);
    }

    public void bindModel(ChatMediaContract.View2 presenter) {
        bindPresenter(presenter);
    }

    public void assignPresenter(ChatMediaContract.View2 presenter) {
        bindPresenter(presenter);
    }

    @Override
    public ChatMediaContract.View2 getPresenter() {
        return this.presenter;
    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public View getContentView() {
        return this.contentCard;
    }

    @Override
    public void setSelectMode(boolean selectMode, boolean checked) {
        // Before showSelectBox has run there is no checkbox, so the call does nothing; leaving
        // select mode hides the whole select layout and keeps the checked state unchanged.
        if (this.selectBox != null) {
            if (selectMode) {
                this.selectLayout.setVisibility(View.VISIBLE);
                this.selectBox.setChecked(checked);

            } else {
                this.selectLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSelectBox() {
        if (this.selectBox == null) {
            // A ViewStub can be inflated only once, which is why the inflation sits behind the
            // selectBox null check.
            ViewStub stub = (ViewStub) this.itemView.findViewById(R.id.msg_view_stub);
            this.selectLayout = (FrameLayout) stub.inflate();
            this.selectBox = (CheckBox) this.selectLayout.findViewById(R.id.msg_select_cb);
            // The checkbox takes no clicks itself; taps land on selectLayout, whose listener flips
            // the box and reports the new state.
            this.selectBox.setClickable(false);
            this.selectLayout.setOnClickListener(new SelectClickListener(this));
        }

    }

    @Override
    public void setChecked(boolean checked) {
        if (this.selectBox != null) {
            this.selectBox.setChecked(checked);
        }

    }

    @Override
    public Bitmap getDrawingCache() {
        // The select layout is hidden while the bitmap is built, so it is left out of the capture,
        // and then it is set visible again.
        this.selectLayout.setVisibility(View.GONE);
        // Destroying the old cache first makes buildDrawingCache draw the current contents instead
        // of returning a stale bitmap.
        this.itemView.destroyDrawingCache();
        this.itemView.setDrawingCacheEnabled(true);
        this.itemView.buildDrawingCache();
        Bitmap drawingCache = this.itemView.getDrawingCache();
        this.selectLayout.setVisibility(View.VISIBLE);
        return drawingCache;
    }

    @Override
    public void showLike() {
        this.likeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLike() {
        this.likeButton.setVisibility(View.GONE);
    }

    @Override
    public void setLikeCount(int count) {
        this.likeButton.setLikeCount(count);
    }

    @Override
    public void like() {
        // highlight runs only when the button does not already report liked, and unhighlight below
        // runs only when it does.
        if (!this.likeButton.isLiked()) {
            this.likeButton.highlight();
        }

    }

    @Override
    public void unlike() {
        if (this.likeButton.isLiked()) {
            this.likeButton.unhighlight();
        }

    }
}
