/*
 * Top-gravity picture-choice dialog with an avatar preview and take-photo, pick, use-default and
 * cancel buttons. Each constructor builds the views in setupViews, where the avatar is sized
 * square to the ScreenUtils.getScreenWidth value unless a width and height are passed in, and then
 * makes cancel and the root layout dismiss the dialog. Callers attach take-photo and pick
 * handlers, and show stretches the window from the anchor view's root height. The avatar is filled
 * either through loadImage with an AvatarLoadingListener4 callback or through displayImage
 * straight into the view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CoverCropDialog extends Dialog {
    private RelativeLayout rootLayout;
    private Button takePhotoButton;
    private Button cancelButton;
    private Button pickButton;
    private Button useDefaultButton;
    private View line1;
    private View line2;
    private View useDefaultTopLine;

    private Context context;
    /**
     * Its root view's measured height sets the window height in show and showFullHeight, so it
     * must have been measured before either is called.
     */
    private View anchorView;
    private LinearLayout avatarLayout;
    /**
     * Package-visible so AvatarLoadingListener4 can set its image.
     */
    ImageView avatarView;

    /**
     * Here context stays unset until setupViews assigns it.
     */
    public CoverCropDialog(Context context, View pressView) {
        super(context);
        anchorView = pressView;
        initDialog(context);
        bindListeners();
    }

    public CoverCropDialog(Context context, int dialogId, View pressView) {
        super(context, dialogId);
        this.context = context;
        anchorView = pressView;
        initDialog(context);
        bindListeners();
    }

    public CoverCropDialog(Context context, View pressView, int width, int height) {
        super(context);
        this.context = context;
        anchorView = pressView;
        setupViews(context, width, height);
        bindListeners();
    }

    /**
     * Passes the same value as both width and height, so the avatar preview is square.
     */
    private void initDialog(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        setupViews(context, screenWidth, screenWidth);
    }

    /**
     * Window features and flags are set before setContentView, which comes last, since
     * requestFeature must run before content is added. FLAG_NOT_FOCUSABLE keeps the window from
     * taking focus, and FLAG_DIM_BEHIND is cleared so the content behind it is not dimmed.
     */
    private void setupViews(Context context, int width, int height) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        getWindow().getAttributes().gravity = Gravity.TOP;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.settings_choose_picture_popupwindow, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        dialogView.setLayoutParams(layoutParams);
        rootLayout = (RelativeLayout) dialogView.findViewById(R.id.settings_choose_picture_rl);
        avatarLayout = (LinearLayout) dialogView.findViewById(R.id.settings_choose_picture_avatar_ll);
        avatarView = (ImageView) dialogView.findViewById(R.id.settings_choose_picture_avatar_iv);
        takePhotoButton = (Button) dialogView.findViewById(R.id.settings_choose_picture_take_photo_btn);
        line1 = dialogView.findViewById(R.id.line_1);
        pickButton = (Button) dialogView.findViewById(R.id.settings_choose_picture_pick_btn);
        cancelButton = (Button) dialogView.findViewById(R.id.common_dialog_cancel_btn);
        useDefaultTopLine = dialogView.findViewById(R.id.settings_choose_picture_use_default_btn_top_line);
        useDefaultButton = (Button) dialogView.findViewById(R.id.settings_choose_picture_use_default_btn);
        line2 = dialogView.findViewById(R.id.line_2);
        ScreenUtils.getScreenWidth(context);
        // The avatar's layout params take the given size in pixels, for example 1080 x 1080 when
        // built from a width of 1080.
        ViewGroup.LayoutParams avatarLayoutParams = avatarView.getLayoutParams();
        avatarLayoutParams.width = width;
        avatarLayoutParams.height = height;
        avatarView.setLayoutParams(avatarLayoutParams);
        // Marks cancel as selected so any selected-state styling from the layout applies to it.
        cancelButton.setSelected(true);
        setContentView(dialogView);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new ChoosePictureCancelListener(this));
        rootLayout.setOnClickListener(new ChoosePictureRootListener(this));
    }

    /**
     * Resizes after super.show. The width is the display width in pixels, and the height is the
     * anchor root's measured height minus ScreenUtils.getStatusBarHeight, for example 1920 - 72 =
     * 1848.
     */
    @Override
    public void show() {
        super.show();
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        this.getWindow().setLayout(displayMetrics.widthPixels, anchorView.getRootView().getMeasuredHeight() - ScreenUtils.getStatusBarHeight(context));
    }

    /**
     * Same as show, but the status-bar height is not subtracted, so the window is as tall as the
     * anchor's root view.
     */
    public void showFullHeight() {
        super.show();
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        this.getWindow().setLayout(displayMetrics.widthPixels, anchorView.getRootView().getMeasuredHeight());
    }

    public void loadAvatar(String avatarUrl) {
        loadAvatarWithPlaceholder(avatarUrl, R.drawable.default_large_avatar);
    }

    /**
     * An empty or null URL sets the placeholder directly. Otherwise loadImage fetches without a
     * target view, and AvatarLoadingListener4 shows the placeholder on start and the result on
     * completion, so a failed load leaves the placeholder in place.
     */
    public void loadAvatarWithPlaceholder(String avatarUrl, int placeholderResId) {
        avatarLayout.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
        avatarView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageResource(placeholderResId);
        } else {
            ImageLoader.getInstance().loadImage(avatarUrl, new AvatarLoadingListener4(this, placeholderResId));
        }
    }

    public void displayAvatar(String avatarUrl) {
        displayAvatarWithPlaceholder(avatarUrl, R.drawable.default_large_avatar);
    }

    /**
     * Binds displayImage to avatarView instead of a listener. The options skip the memory cache,
     * keep the disk cache, and use the placeholder while loading, on failure and for an empty URI;
     * an empty URL is still handled before the loader is called.
     */
    public void displayAvatarWithPlaceholder(String avatarUrl, int placeholderResId) {
        avatarLayout.setBackgroundColor(context.getResources().getColor(R.color.whitesmoke));
        avatarView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageResource(placeholderResId);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                    .showImageOnFail(placeholderResId).showImageOnLoading(placeholderResId)
                    .showImageForEmptyUri(placeholderResId).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(avatarUrl, avatarView, options);
        }
    }

    public void setTakePhotoListener(View.OnClickListener listener) {
        takePhotoButton.setOnClickListener(listener);
    }

    public void setPickListener(View.OnClickListener listener) {
        pickButton.setOnClickListener(listener);
    }

    public void setPickText(String text) {
        pickButton.setText(text);
    }

    public void setTakePhotoText(String text) {
        takePhotoButton.setText(text);
    }

    /**
     * Hides or shows line1 together with its button so that no stray divider remains;
     * setPickVisibility pairs line2 with pick in the same way.
     */
    public void setTakePhotoVisibility(int visibility) {
        takePhotoButton.setVisibility(visibility);
        line1.setVisibility(visibility);
    }


    public void setPickVisibility(int visibility) {
        pickButton.setVisibility(visibility);
        line2.setVisibility(visibility);
    }
}
