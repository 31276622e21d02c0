/*
 * Builds and drives one comment row: setContext inflates the layout, styles the round avatar,
 * creates the action popup and wires the listeners, so setContext must run before any other
 * method. Tap, avatar and long-press listeners report to the presenter set through setPresenter.
 * The presenter then calls back into setAvatar, setContent, setTime, the popup methods and
 * copyToClipboard. The row view, popup and context are created once per setContext call and shared
 * by all of these methods.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class CommentItemView implements MomentActionContract.ActionView {
    /**
     * Package-visible because the listener classes read it when an event fires; it is null until
     * setPresenter is called.
     */
    MomentActionContract.ActionPresenter presenter;
    private View root;
    private SelectableRoundedImageView avatarView;
    private TextView contentView;
    private TextView timeView;
    private Context context;
    private CommentPopup popup = null;

    @Override
    public void setContext(Context context) {
        this.context = context;
        // Inflated with a null parent, so the caller must attach the returned view through
        // getView.
        root = LayoutInflater.from(context).inflate(R.layout.view_mycircles_detail_comment, null);
        avatarView = (SelectableRoundedImageView) root.findViewById(R.id.mycircles_detail_comment_avatar_iv);
        contentView = (TextView) root.findViewById(R.id.mycircles_detail_comment_content_tv);
        timeView = (TextView) root.findViewById(R.id.mycircles_detail_comment_ts_tv);
        avatarView.setOval(true);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        contentView.setMovementMethod(SpanTouchMethod.getInstance());
        // bindListeners runs after these calls, and setting click and long-click listeners makes
        // the text view clickable again, so its taps reach the same listeners as the row.
        contentView.setFocusable(false);
        contentView.setClickable(false);
        contentView.setLongClickable(false);
        popup = new CommentPopup(this.context);
        bindListeners();
    }

    public void bindListeners() {
        avatarView.setOnClickListener(new CommentAvatarClickListener(this));
        // One listener instance serves both the row and the text view, so a tap on either one goes
        // through the same throttle.
        View.OnClickListener commentItemClickListener = new CommentItemClickListener(this);
        root.setOnClickListener(commentItemClickListener);
        contentView.setOnClickListener(commentItemClickListener);
        popup.setActionListener(new CommentPopupListener(this));
        View.OnLongClickListener commentLongClickListener = new CommentLongClickListener(this);
        root.setOnLongClickListener(commentLongClickListener);
        contentView.setOnLongClickListener(commentLongClickListener);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setAvatar(String avatarUrl) {
        // The suffixed URL is used both as the disk-cache key and as the download URL; for
        // example, "a" becomes "a!thumb90".
        String scaledUrl = avatarUrl + "!thumb90";
        File cachedFile = ImageLoader.getInstance().getDiskCache().get(scaledUrl);
        // A cached file is shown from its file URI with no loading placeholder; otherwise
        // default_avatar is shown while the suffixed URL loads.
        if (cachedFile != null && cachedFile.exists()) {
            DisplayImageOptions options = (new DisplayImageOptions.Builder()).cacheImageMultipleSizesInDiskCache().cacheOnDisc(true).cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(cachedFile.getAbsolutePath()), avatarView, options);
        } else {
            DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.default_avatar).cacheImageMultipleSizesInDiskCache().cacheOnDisc(true).cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(scaledUrl, avatarView, options);
        }

    }

    @Override
    public void setContent(CharSequence text) {
        contentView.setText(text);
        // Only text that contains a URL changes the movement method; text without one keeps
        // whichever method is currently set.
        if (UrlMatchUtils.containsUrl(text)) {
            contentView.setMovementMethod(new TextLinkMovementMethod());
        }

    }

    @Override
    public void setTime(String time) {
        timeView.setText(time);
    }

    @Override
    public void showPopupWithoutActions() {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        // x is the text's screen x plus a third of its height, and y is its screen y minus half
        // the row height; for example, text at (40, 800) with height 90 in a 200-high row gives
        // (70, 700).
        popup.showAtLocationHideActions(root, 0, location[0] + contentView.getMeasuredHeight() / 3, location[1] - root.getMeasuredHeight() / 2);

    }

    @Override
    public void showPopup() {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        // Same position math as showPopupWithoutActions, using showAtLocation instead.
        popup.showAtLocation(root, 0, location[0] + contentView.getMeasuredHeight() / 3, location[1] - root.getMeasuredHeight() / 2);
    }

    @Override
    public void copyToClipboard(String text) {
        copyText(text);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setPresenter(Object presenter) {
        // The argument is cast, so anything other than an ActionPresenter throws
        // ClassCastException here.
        this.presenter = (MomentActionContract.ActionPresenter) presenter;
    }

    private void copyText(String content) {
        // Below API 11 the text-only ClipboardManager is used; from 11 on, a plain-text ClipData
        // labelled "Copied Text" becomes the primary clip.
        if (Build.VERSION.SDK_INT < 11) {
            ((ClipboardManager) context.getSystemService("clipboard")).setText(content);
        } else {
            ((android.content.ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("Copied Text", content));
        }

    }
}
