/*
 * Runs an image-decorating screen: draggable stickers on a DragImageView, freehand doodles on a
 * MagicGLSurfaceView, and an optional animated text effect layered over the root layout.
 * onViewCreated calls initViews, initDragImage and bindListeners in that order; the later two use
 * the view fields that initViews fills, so that call must come first. A presenter handed in
 * through setPresenter drives the screen by calling this fragment's interface methods, and the
 * fragment calls back into it for loading, save state and idle or theme resets. Small listener and
 * runnable classes are each built with this fragment, and they reach its private views through the
 * static accessors at the end. The screen switches between a normal mode, with the top and bottom
 * bars shown, and a doodle mode, with the doodle layout shown instead.
 */
package com.renvozo.shanliao.app.preview.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.widget.DoodleColorPicker;
import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;
import com.renvozo.shanliao.app.preview.texture.view.TextureThemeView;
import com.renvozo.shanliao.app.preview.widget.DragImageView;
import com.selravik.effects.animate.model.Effect;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.BackClickListener5;
import unnamed.BlackDistrictClickListener;
import unnamed.DecorateDragTouchListener;
import unnamed.DecorateToggleClickListener;
import unnamed.DecorateClearClickListener;
import unnamed.DecorateUndoClickListener;
import unnamed.DecoratePreviewCallback;
import unnamed.DoodleColorListener;
import unnamed.DoodleListener;
import unnamed.DoodlePreferences;
import unnamed.EffectUtils;
import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.GLSurfaceCallback;
import unnamed.HideCanvasRunnable;
import unnamed.HideOverlayClickListener;
import unnamed.Logger3;
import unnamed.RedoClickListener;
import unnamed.ResetCanvasRunnable;
import unnamed.SaveClickListener;
import unnamed.SaveImageRunnable;
import unnamed.ScreenUtils;
import unnamed.StickerEditContract;
import unnamed.StickerItem;
import unnamed.TextureThemeListener;
import unnamed.ThemeUpgradeTipRunnable;
import unnamed.ToggleClickListener;
import unnamed.UndoClickListener;

public class DecoratePreviewImageFragment extends BaseFragment implements
        StickerEditContract.StickerEditPresenter {

    /**
     * Tag passed to Logger3.debug by the mode-switch and edit-panel methods.
     */
    private final static String LOG_TAG = "preview_decorate_image_fragment";

    private String imagePath;
    private RelativeLayout topBar;
    private ImageView backView;
    private FrameLayout displayLayout;
    private DragImageView dragImageView;
    private RelativeLayout doodleLayout;
    private EffectView textEffectView;
    private ImageView okView;
    private StickerEditContract.StickerEditView presenter;
    private LinearLayout bottomLayout;
    private LinearLayout undoLayout;
    private ImageView doodleSaveView;
    private ImageView doodleBackView;
    private ImageView addDoodleView;
    private MagicGLSurfaceView glView;
    private ImageView transparentOverlay;
    private DoodleColorPicker colorPicker;
    private RelativeLayout guideLayout;
    private ImageView randomDoodleView;
    private RelativeLayout rootLayout;
    private TextureThemeView themeView;
    private RelativeLayout bottomBar;

    /**
     * One listener instance is shared: bindListeners registers it on glView, and setThumbnail
     * registers the same object again.
     */
    DoodleListener doodleListener = new DecoratePreviewCallback(this);
    /**
     * Registered on the color picker in bindListeners.
     */
    DoodleColorPicker.OnColorPickedListener colorPickedListener = new DoodleColorListener(this);

    @Override
    public void setPresenter(Object presenter) {
        // Casts without a check, so any object that is not a StickerEditView throws
        // ClassCastException here.
        bindPresenter((StickerEditContract.StickerEditView) presenter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decorate_preview_image, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initDragImage and bindListeners dereference the fields
        // it assigns.
        initViews();
        initDragImage();
        bindListeners();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViews() {
        context = getActivity();
        rootLayout = (RelativeLayout) findViewByIdSafe(R.id.decorate_image_root_rl);
        doodleLayout = (RelativeLayout) findViewByIdSafe(R.id.preview_image_doodle_layout);
        undoLayout = (LinearLayout) findViewByIdSafe(R.id.preview_doodle_undo_ll);
        // These four views are looked up inside doodleLayout rather than from the root, so
        // doodleLayout must be resolved first.
        bottomLayout = (LinearLayout) doodleLayout.findViewById(R.id.preview_doodle_bottom);
        colorPicker = (DoodleColorPicker) doodleLayout.findViewById(R.id.preview_doodle_colorpicker);
        doodleBackView = (ImageView) doodleLayout.findViewById(R.id.preview_doodle_back);
        doodleSaveView = (ImageView) doodleLayout.findViewById(R.id.preview_doodle_save);
        // Save starts disabled; setDoodleSaveEnabled and redrawDoodles change it later as doodles
        // appear or vanish.
        doodleSaveView.setEnabled(false);
        addDoodleView = (ImageView) findViewByIdSafe(R.id.preview_image_add_doodle_iv);
        backView = (ImageView) findViewByIdSafe(R.id.preview_image_back_iv);
        okView = (ImageView) findViewByIdSafe(R.id.preview_image_ok_iv);
        randomDoodleView = (ImageView) findViewByIdSafe(R.id.preview_image_random_doodle_iv);
        glView = (MagicGLSurfaceView) findViewByIdSafe(R.id.preview_image_magic_gl_view);
        displayLayout = (FrameLayout) findViewByIdSafe(R.id.preview_image_display_fl);
        transparentOverlay = (ImageView) findViewByIdSafe(R.id.preview_image_doodle_transparent_overlay_iv);
        dragImageView = (DragImageView) findViewByIdSafe(R.id.preview_image_display_iv);
        themeView = (TextureThemeView) findViewByIdSafe(R.id.preview_texture_theme_view);
        topBar = (RelativeLayout) findViewByIdSafe(R.id.preview_image_top_bar_rl);
        bottomBar = (RelativeLayout) findViewByIdSafe(R.id.preview_image_bottom_rl);
    }

    /**
     * Keeps the undo row and the save button in step: disabled hides the undo row and shows the
     * disabled save icon, and enabled shows both and swaps back to the normal icon.
     */
    public void setDoodleSaveEnabled(boolean enabled) {
        if (!enabled) {
            undoLayout.setVisibility(View.GONE);
            doodleSaveView.setImageResource(R.drawable.disable_save_doolde_icon);
            doodleSaveView.setEnabled(false);
        } else {
            undoLayout.setVisibility(View.VISIBLE);
            doodleSaveView.setImageResource(R.drawable.preview_doodle_save);
            doodleSaveView.setEnabled(true);
        }
    }

    /* 显示文字特效，文字为空时隐藏 */
    @Override
    public void showTextEffect(final int effectId, final String text, int width, int height) {
        // An empty or null text hides any current effect instead of building a view for it.
        if (TextUtils.isEmpty(text)) {
            hideTextEffect();
            return;
        }
        // When the effect id is unchanged, the existing view is reused and only its text is
        // replaced, so it is not rebuilt.
        if (textEffectView != null && textEffectView.getEffectId() == effectId) {
            textEffectView.setEffectText(text);
        } else {
            // Before a different effect is added, the old view is removed from rootLayout so that
            // two effect views never stack.
            if (textEffectView != null && ((View) textEffectView).getParent() != null) {
                rootLayout.removeView((View) textEffectView);
            }
            textEffectView = EffectViewFactory.create(context, text, 20, new Effect(effectId, null), true);

            // Sizes the effect view from the screen size and the width and height passed in,
            // through EffectUtils.createAspectLayoutParams.
            RelativeLayout.LayoutParams layoutParam = EffectUtils.createAspectLayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    ScreenUtils.getScreenHeight(context),
                    width,
                    height,
                    context
            );

            rootLayout.addView((View) textEffectView, layoutParam);
        }
        // Both the reuse path and the create path end here, so the effect always loops, is made
        // visible and is started.
        textEffectView.setRepeatMode(true);
        ((View) textEffectView).setVisibility(View.VISIBLE);
        textEffectView.start();
    }

    @Override
    public void hideTextEffect() {
        // Null-safe: before any effect is created, this does nothing.
        if (textEffectView != null) {
            textEffectView.stop();
            ((View) textEffectView).setVisibility(View.GONE);
        }
    }

    @Override
    public void resumeTextEffect() {
        // Restarts only a view that already exists; it does not recreate one that hideTextEffect
        // stopped.
        if (textEffectView != null) {
            textEffectView.start();
            ((View) textEffectView).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void captureDoodle() {
        // Switches the GL view to flinger mode and stashes the doodles before asking for the
        // capture; GLSurfaceCallback receives the result together with this fragment.
        glView.setFlingerMode(true);
        glView.stashDoodles();
        glView.requestCapture(new GLSurfaceCallback(this));
    }

    private void initDragImage() {
        // Skips loading when imagePath is null or empty.
        if (!TextUtils.isEmpty(imagePath)) {
            presenter.loadBitmap(imagePath);
        }
        // The delete icon is decoded from resources and set as the drag view's top-right control
        // image.
        Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.preview_image_texture_delete_ic);
        dragImageView.setNeedTopRightControlImage(true);
        dragImageView.setTopRightControlImage(deleteIcon);
    }

    private void bindListeners() {
        // Each click or touch listener below gets this fragment and reaches its views through the
        // static accessors.
        rootLayout.setOnClickListener(new BlackDistrictClickListener(this));
        themeView.setRandomListener(new TextureThemeListener(this));
        dragImageView.setOnDragViewTouchListener(new DecorateDragTouchListener(this));
        addDoodleView.setOnClickListener(new DecorateToggleClickListener(this));
        glView.setOnDoodleListener(doodleListener);
        colorPicker.setOnColorPickedListener(colorPickedListener);
        doodleBackView.setOnClickListener(new DecorateUndoClickListener(this));
        doodleSaveView.setOnClickListener(new DecorateClearClickListener(this));
        randomDoodleView.setOnClickListener(new UndoClickListener(this));
        okView.setOnClickListener(new RedoClickListener(this));
        undoLayout.setOnClickListener(new SaveClickListener(this));
        backView.setOnClickListener(new BackClickListener5(this));
    }

    @Override
    public void setCover(Bitmap cover) {
        // FIT_CENTER scales the cover to fit inside the view while keeping its aspect ratio.
        dragImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dragImageView.setImageBitmap(cover);
    }

    @Override
    public void setThumbnail(Bitmap thumbnail) {
        // Does nothing when glView is null, so this is safe to call before the views exist.
        if (glView != null) {
            glView.setVisibility(View.VISIBLE);
            glView.setOnDoodleListener(doodleListener);
            glView.setBgSrc(thumbnail);
            // A background color of 0 is fully transparent, so the background set just above stays
            // visible.
            glView.setBackgroundColor(0);
            // If doodle points already exist, the undo row is shown again so that earlier strokes
            // can still be undone.
            if (glView.getDoodlePointsSize() > 0) {
                if (undoLayout != null) {
                    undoLayout.setVisibility(View.VISIBLE);
                }
            }
            dragImageView.setVisibility(View.VISIBLE);
            int padding = 80;
            // Converts 80 dp to pixels for the doodle bottom bar height; on a density-2.0 screen
            // this gives 160 px.
            int heightPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
            lp.height = heightPx;
            bottomLayout.setLayoutParams(lp);

            // The saved paint color index selects both the picker entry and the GL brush color, so
            // the two stay matched.
            int selectIndex = DoodlePreferences.getPaintColorIndex();
            colorPicker.setSelection(selectIndex);
            glView.setMagicColor(selectIndex);
        }
    }

    @Override
    public void setPreviewBitmap(Bitmap previewBitmap) {
        glView.setBackgroundBitmap(previewBitmap);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void showDoodleCanvas() {
        // Doodle mode hides the top and bottom bars and shows the doodle layout, which enters
        // doodle mode.
        setDoodleMode(true);
        int selectIndex = DoodlePreferences.getPaintColorIndex();
        glView.setFlingerMode(false);
        glView.setBackgroundColor(0);
        glView.setMagicColor(selectIndex);
        // setZOrderMediaOverlay(true) puts this surface above any other SurfaceView in the window
        // while keeping it behind the window's normal views.
        glView.setZOrderMediaOverlay(true);
        glView.setVisibility(View.VISIBLE);
        // HideCanvasRunnable runs on dragImageView's queue 50 ms after the canvas is made visible.
        dragImageView.postDelayed(new HideCanvasRunnable(this), 50);
    }

    @Override
    public void setDoodleMode(boolean doodleMode) {
        Logger3.debug(LOG_TAG, "switchIconVisible");
        // INVISIBLE rather than GONE keeps the bars' layout space, so the rest of the layout does
        // not shift when modes change.
        topBar.setVisibility(doodleMode ? View.INVISIBLE : View.VISIBLE);
        bottomBar.setVisibility(doodleMode ? View.INVISIBLE : View.VISIBLE);
        doodleLayout.setVisibility(doodleMode ? View.VISIBLE : View.INVISIBLE);
        // The transparent overlay always takes the opposite visibility to doodleLayout.
        transparentOverlay.setVisibility(!doodleMode ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void savePicture(boolean toContacts) {
        // The progress dialog cannot be cancelled; SaveImageRunnable is queued through postTask
        // after it is shown.
        showProgressDialog(R.string.loadingpic, false);
        postTask(new SaveImageRunnable(this));
    }

    private Bitmap captureView(View v) {
        // The old drawing cache is destroyed first so that buildDrawingCache renders the view's
        // current state rather than an older one.
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    @Override
    public Bitmap getSnapshot() {
        // Select mode is switched off before capture; when the capture succeeds it also becomes
        // the GL view's background bitmap.
        dragImageView.setSelectMode(false);
        Bitmap bitmap = captureView(dragImageView);
        if (bitmap != null) {
            glView.setBackgroundBitmap(bitmap);
        }
        return bitmap;
    }

    @Override
    public void showProgressDialog(int messageId, boolean cancelable) {
        showLoadingDialogCancelable(context, messageId, cancelable);
    }

    @Override
    public void closeDialog() {
        dismissDialog();
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setOverlay(Bitmap overlay) {
        // This bitmap is shown only outside doodle mode, because setDoodleMode hides the overlay
        // while doodling.
        transparentOverlay.setImageBitmap(overlay);
    }

    @Override
    public void redrawDoodles(Bitmap mask) {
        // After the redraw, the doodle point count decides the save state: with points the
        // presenter's save is enabled and the undo row shown while the doodle save icon stays
        // disabled, and with none both are disabled and the undo row hidden.
        glView.redrawDoodles(mask);
        if (glView.getDoodlePointsSize() > 0) {
            presenter.setSaveEnabled(true);
            undoLayout.setVisibility(View.VISIBLE);
            doodleSaveView.setImageResource(R.drawable.disable_save_doolde_icon);
            doodleSaveView.setEnabled(false);
        } else {
            presenter.setSaveEnabled(false);
            setDoodleSaveEnabled(false);
        }
    }

    @Override
    public void updateSize(int width, int height) {
        // Fits the content's aspect ratio inside the screen by cross-multiplying. On a 1080x1920
        // screen, a 1000x1000 image gives 1920000 > 1080000, so the height becomes 1080 and the
        // layout is 1080x1080. A 500x2000 image takes the else branch, so the width becomes
        // 1920*0.25 = 480.
        int maxHeight = ScreenUtils.getScreenHeight(context);
        int maxWidth = ScreenUtils.getScreenWidth(context);
        // When the ratios match exactly, including when width and height are both 0, displayLayout
        // keeps its current size.
        if (width * maxHeight != height * maxWidth) {
            if (width * maxHeight > height * maxWidth) {
                maxHeight = (int) (maxWidth * ((float) height / width));
            } else {
                maxWidth = (int) (maxHeight * ((float) width / height));
            }
            setViewSize(displayLayout, maxWidth, maxHeight);
        }
    }

    @Override
    public boolean hasDoodles() {
        // False whenever glView is null.
        boolean isEdited = false;
        if(glView !=null){
            isEdited = glView.hasDoodles();
        }

        return isEdited;
    }

    @Override
    public boolean hasStickers() {
        int stickersCount = 0;
        List<StickerItem> stickers;
        // Reports false when the drag view or its item list is null, and true only when the list
        // has at least one item.
        if (dragImageView != null &&
                (stickers = dragImageView.getDragItemList()) != null) {
            stickersCount = stickers.size();
        }
        return stickersCount > 0;
    }

    @Override
    public void clearDragItems() {
        dragImageView.clearDragItems();
    }

    /**
     * Changes the view's existing LayoutParams in place and sets them again so that a new layout
     * is requested.
     */
    private void setViewSize(View v, int width, int height) {
        ViewGroup.LayoutParams layoutParam = v.getLayoutParams();
        layoutParam.height = height;
        layoutParam.width = width;
        v.setLayoutParams(layoutParam);
    }

    @Override
    public void resetDoodleCanvas() {
        if (dragImageView != null) {
            // The drag image is made visible first, and ResetCanvasRunnable is posted so it runs
            // on a later pass of the message queue.
            dragImageView.setVisibility(View.VISIBLE);
            dragImageView.post(new ResetCanvasRunnable(this));
        }
    }

    public void bindPresenter(StickerEditContract.StickerEditView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void setStickerItems(List<StickerItem> items, boolean focus) {
        // A non-empty list replaces the current stickers (clear, then add) and starts their
        // animation. A null or empty list instead tells the presenter to return to idle and clear
        // the theme.
        if (items != null && items.size() != 0) {
            dragImageView.getDragItemList().clear();
            dragImageView.addDragItems(items, false);
            dragImageView.startAnimation();
        } else {
            presenter.returnToIdle();
            presenter.clearTheme();
        }
    }

    @Override
    public void showAutoDoodleGuide() {
        // Runs only while the fragment is visible, and inflates the guide ViewStub before looking
        // up guide_rl and guide_iv.
        if (isVisible()) {
            ((ViewStub) findViewByIdSafe(R.id.guide_show_auto_doodle_tips)).inflate();
            guideLayout = (RelativeLayout) findViewByIdSafe(R.id.guide_rl);
            guideLayout.setBackgroundColor(getResources().getColor(R.color.transperant));
            ImageView guideImage = (ImageView) findViewByIdSafe(R.id.guide_iv);
            guideImage.setImageResource(R.drawable.guide_auto_doodle_tips);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The tip is anchored to the bottom center, 110 dp above the bottom edge.
            int bottomMarginPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
            layoutParam.setMargins(0, 0, 0, bottomMarginPx);
            guideImage.setLayoutParams(layoutParam);
            guideLayout.setVisibility(View.VISIBLE);
            // A click on the guide layer is handled by HideOverlayClickListener.
            guideLayout.setOnClickListener(new HideOverlayClickListener(this));
        }
    }

    @Override
    public void goBack() {
        // Back first closes a guide overlay that is showing; only when none is shown does it
        // finish the host activity.
        if (guideLayout != null && guideLayout.isShown()) {
            guideLayout.setVisibility(View.GONE);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void showEditPanel() {
        //showEditPanel
        Logger3.debug(LOG_TAG, "showEditPanel");

        // Both bars slide from wherever they are back to a translation of 0 over 300 ms, and
        // sticker selection is switched off.
        ObjectAnimator anim = ObjectAnimator.ofFloat(topBar, "translationY", topBar.getTranslationY(), 0f);
        anim.setDuration(300).start();
        ObjectAnimator animBottom = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), 0f);
        animBottom.setDuration(300).start();
        dragImageView.setSelectMode(false);
    }

    @Override
    public void hideEditPanel() {
        //hideEditPanel
        Logger3.debug(LOG_TAG, "hideEditPanel");
        // measure(0, 0) uses UNSPECIFIED specs to get the top bar's natural height, so it slides
        // up by exactly that height.
        topBar.measure(0, 0);
        ObjectAnimator anim = ObjectAnimator.ofFloat(topBar, "translationY", topBar.getTranslationY(), (float) -topBar.getMeasuredHeight());
        anim.setDuration(300).start();
        bottomBar.measure(0, 0);
        // The bottom bar slides down by a fixed 200 dp converted to pixels, not by its own
        // measured height.
        ObjectAnimator animBottom = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), (float) ScreenUtils.dp2px(200.0F));
        animBottom.setDuration(300).start();
    }

    @Override
    public void setSelectable(boolean selectable) {
        // Enables or disables the whole drag image view to control whether stickers can be
        // selected.
        dragImageView.setEnabled(selectable);
    }

    @Override
    public void setDraggable(boolean draggable) {
    }

    @Override
    public void clearDoodles() {
        // Null-safe, so this does nothing before glView is assigned.
        if (glView != null) {
            glView.clearDoodles();
        }
    }

    @Override
    public void showOverSizeDialog() {
        // The message dialog's button is wired to ToggleClickListener with this fragment.
        showMessageDialog(context.getString(R.string.preview_image_over_size), R.string.alread_know,
                new ToggleClickListener(this));
    }

    @Override
    public void showThemeUpgradeTip() {
        // A new runnable instance is posted to the main thread.
        postToMain(new ThemeUpgradeTipRunnable(this));
    }

    public TextureThemeView getThemeView() {
        return themeView;
    }

    /**
     * Static accessors give the helper listener and runnable classes access to this fragment's
     * private state.
     */
    public static StickerEditContract.StickerEditView getPresenter(DecoratePreviewImageFragment f) {
        return f.presenter;
    }

    public static MagicGLSurfaceView getGlView(DecoratePreviewImageFragment f) {
        return f.glView;
    }

    public static DragImageView getDragImageView(DecoratePreviewImageFragment f) {
        return f.dragImageView;
    }

    public static FrameLayout getDisplayLayout(DecoratePreviewImageFragment f) {
        return f.displayLayout;
    }

    public static ImageView getDoodleSaveView(DecoratePreviewImageFragment f) {
        return f.doodleSaveView;
    }

    public static LinearLayout getUndoLayout(DecoratePreviewImageFragment f) {
        return f.undoLayout;
    }

    public static ImageView getTransparentOverlay(DecoratePreviewImageFragment f) {
        return f.transparentOverlay;
    }

    public static RelativeLayout getGuideLayout(DecoratePreviewImageFragment f) {
        return f.guideLayout;
    }

    public static Context getHostContext(DecoratePreviewImageFragment f) {
        return f.context;
    }

    /** Both run the task on the main thread (BaseFragment.postToMain posts it there). */
    public static void postRunnable(DecoratePreviewImageFragment f, Runnable r) {
        f.postToMain(r);
    }

    /**
     * Posts through the same postToMain call as postRunnable and adds no delay of its own.
     */
    public static void postRunnableDelayed(DecoratePreviewImageFragment f, Runnable r) {
        f.postToMain(r);
    }
}
