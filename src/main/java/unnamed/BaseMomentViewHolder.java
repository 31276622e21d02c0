/*
 * Common row view for a moment: it finds the avatar, name, time and like views, attaches click
 * listeners that call into the presenter, and renders what UpdateViewTask pushes. The presenter
 * arrives through setPresenter, which BaseMomentPresenter's constructor calls, so the listeners
 * work only after a presenter has been built around this holder. Subclasses change the like icon
 * by overriding defaultLikeIcon and setting likeIconRes, and read liked to keep the liked state
 * through restyling.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public abstract class BaseMomentViewHolder extends MomentAdapter.MomentViewHolder
        implements MyCirclesContract.View2 {

    /**
     * 所有头像的大小都是一致的，所以不用重复计算
     */
    private static final int thumbSize = ScreenUtils.dp2px(30.0F);

    protected Context context;
    protected RelativeLayout root;
    private RoundImageView avatarView;
    protected EmojiconTextView nameView;
    protected TextView timeView;
    protected TextView likeView;

    @DrawableRes
    protected int likeIconRes;

    /**
     * The same options apply to every avatar: memory and disk caching, the default avatar while
     * loading, for an empty URI and on failure, and caching at a square of thumbSize.
     */
    private DisplayImageOptions imageOptions;

    MyCirclesContract.Presenter presenter;

    /**
     * Mirrors the last setLiked value, so style changes keep the red liked icon.
     */
    protected boolean liked;

    @Override
    public void setPresenter(Object presenter) {
        // Casts the Object to MyCirclesContract.Presenter; any other type throws
        // ClassCastException.
        bindPresenter((MyCirclesContract.Presenter) presenter);
    }

    public BaseMomentViewHolder(View itemView) {
        super(itemView);

        // The item layout's root must be a RelativeLayout; the effect subclasses also hand it to
        // their loaders as the container.
        root = (RelativeLayout) itemView;
        context = itemView.getContext();

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .memoryCacheExtraOptions(thumbSize, thumbSize)
                .diskCacheExtraOptions(thumbSize, thumbSize)
                .build();

        avatarView = (RoundImageView) itemView.findViewById(R.id.my_circles_avatar_riv);
        nameView = (EmojiconTextView) itemView.findViewById(R.id.my_circles_name_etv);
        timeView = (TextView) itemView.findViewById(R.id.my_circles_time_tv);
        // Avatar, name and time clicks all lead to the poster's posts screen.
        avatarView.setOnClickListener(new AvatarClickListener2(this));
        nameView.setOnClickListener(new NameClickListener(this));
        timeView.setOnClickListener(new TimeClickListener(this));

        likeView = (TextView) itemView.findViewById(R.id.my_circles_like_tv);
        likeView.setOnClickListener(new LikeClickListener(this));
    }

    @Override
    public void showAvatar(String avatar) {
        // Appends the "!thumb90" suffix to the avatar URL before loading it.
        ImageLoader.getInstance().displayImage(avatar + "!thumb90", avatarView, imageOptions);
    }

    @Override
    public void showName(String name) {
        nameView.setText(name);
    }

    @Override
    public void showTime(String time) {
        timeView.setText(time);
    }

    /**
     * Draws the red icon when liked, otherwise the subclass's default icon.
     */
    @Override
    public void setLiked(boolean liked) {
        this.liked = liked;
        int resId = liked ? R.drawable.moments_like_red_icon : defaultLikeIcon();
        CursorUtils.setCompoundDrawables(likeView, context.getResources().getDrawable(resId), null, null, null);
    }

    @Override
    public void showCount(int value) {
        // A count of 0 clears the text, so only the icon shows.
        likeView.setText(value == 0 ? null : String.valueOf(value));
    }

    public int defaultLikeIcon() {
        // Grey by default; subclasses override this to supply their own icon.
        return R.drawable.moments_like_grey_icon;
    }

    public void bindPresenter(MyCirclesContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
