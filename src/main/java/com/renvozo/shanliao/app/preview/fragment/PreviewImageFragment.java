/*
 * Hosts the image preview screen, where the user can draw doodles on a GL surface, place stickers
 * on a drag view, add an animated text effect, and open filter and texture-theme panels.
 * onViewCreated looks up the views, prepares the drag image and then attaches listener objects,
 * each built with this fragment. Those objects reach back into private state through the static
 * accessors at the end of the class. The contract methods are driven through the bound
 * `presenter`, which must be set before any method that calls it. Shared state includes the
 * current effect view, the lazily created input board, the click counter and the queued
 * before/after runnable.
 */
package com.renvozo.shanliao.app.preview.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.widget.DoodleColorPicker;
import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;
import com.renvozo.shanliao.app.input.widget.InputBoardCamera;
import com.renvozo.shanliao.app.preview.filter.animation.BeautyAnimationView;
import com.renvozo.shanliao.app.preview.filter.view.FilterView;
import com.renvozo.shanliao.app.preview.texture.view.TextureThemeView;
import com.renvozo.shanliao.app.preview.widget.AutoHeightLayout;
import com.renvozo.shanliao.app.preview.widget.DragImageView;
import com.selravik.effects.animate.model.Effect;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.DoodleListener;
import unnamed.DoodleCaptureListener;
import unnamed.DoodlePreferences;
import unnamed.EffectUtils;
import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.KeyboardUtils2;
import unnamed.Logger3;
import unnamed.ScreenUtils;
import unnamed.StickerItem;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.VideoPreviewContract;
import unnamed.PreviewDoodleCallback;
import unnamed.EffectClickListener;
import unnamed.FlashTextClickListener;
import unnamed.RandomClickListener;
import unnamed.AutoDoodleGuideClickListener;
import unnamed.DoodleUndoClickListener;
import unnamed.BackClickListener;
import unnamed.AutoDoodleClickListener;
import unnamed.FilterClickListener;
import unnamed.CancelAutoDoodleClickListener;
import unnamed.SaveAutoDoodleClickListener;
import unnamed.AutoDoodleTipClickListener;
import unnamed.InputBoardActionListener;
import unnamed.HideDragViewRunnable;
import unnamed.SharePreviewRunnable;
import unnamed.ResetDoodleViewRunnable;
import unnamed.PreviewOpenClickListener;
import unnamed.AutoDoodleTipsGuideRunnable;
import unnamed.ThemeUpgradeTipRunnable2;
import unnamed.PreviewBitmapRunnable;
import unnamed.PreviewColorPickListener;
import unnamed.PreviewAutoHeightListener;
import unnamed.PreviewSwipeGestureListener;
import unnamed.PreviewDragListener;
import unnamed.PreviewThemeListener;
import unnamed.ImageBrushClickListener;
import unnamed.ImageApplyEffectClickListener;

/**
 * Implements the presenter side of the preview contract, while the `presenter` field holds the
 * view side of it and receives calls such as setSaveEnabled and returnToIdle.
 */
public class PreviewImageFragment extends BaseFragment implements VideoPreviewContract.VideoPreviewPresenter {

	/**
	 * Log tag passed to every Logger3.debug call in this class.
	 */
	private static final String TAG = "preview_image_fragment";

	/**
	 * Length in milliseconds of every panel slide and fade run by ObjectAnimator here.
	 */
	private static final long ANIMATION_DURATION = 300;

	/**
	 * Delay in milliseconds before showDoodleCanvas hides the drag image through
	 * HideDragViewRunnable.
	 */
	private static final long HIDE_TIME = 50;

	private DragImageView dragImageView; // 图片展示区域

	private MagicGLSurfaceView magicGlView; // 绘制区域

	private RelativeLayout doodleLayout;

	private LinearLayout doodleBottomLayout;

	private DoodleColorPicker doodleColorPicker;

	private ImageView doodleBackButton;

	private ImageView doodleSaveButton;

	private ImageView addTextButton;

	private ImageView addDoodleButton;

	private ImageView backButton;

	private ImageView okButton;

	private ImageView textureCancelButton;

	private ImageView textureSaveButton;

	private ImageView addFilterButton;

	private ImageView addAutoDoodleButton;

	private ImageView doodleOverlayView;

	private TextureThemeView textureThemeView;

	private FilterView filterView;

	private TextView textureTipView;

	/**
	 * Doodle touch callback, registered on magicGlView in bindListeners and again each time
	 * setThumbnail runs.
	 */
	DoodleListener touchListener = new PreviewDoodleCallback(this);

	/**
	 * Receives colour choices from the doodle colour picker; it is attached in bindListeners.
	 */
	DoodleColorPicker.OnColorPickedListener colorPickedListener = new PreviewColorPickListener(this);

	private LinearLayout doodleUndoLayout;

	private BeautyAnimationView beautyAnimationView;

	/**
	 * Counterpart bound by setPresenter or bindPresenter. It stays null until then, so
	 * redrawDoodles, setStickerItems and initDragImage must not run before binding.
	 */
	private VideoPreviewContract.VideoPreviewView presenter;

	private ImageView randomDoodleButton;

	private RelativeLayout topBarLayout;

	private RelativeLayout entryLayout;

	private FrameLayout displayLayout;
	/**
	 * Reset to 0 by setBeforeAfter and otherwise read or advanced only through getClickCount and
	 * getAndIncrementClickCount.
	 */
	private int clickCount = 0;

	/**
	 * Created on the first showInputBoard call and null before that, so getSelectedIndex returns
	 * -1 and getTitle returns null until the board exists.
	 */
	private InputBoardCamera inputBoardCamera;
	/**
	 * Current animated text view, replaced by showTextEffect whenever the requested effect id
	 * differs from its own.
	 */
	private EffectView effectView;

	private RelativeLayout textureBottomLayout;
	private AutoHeightLayout rootLayout;

	private RelativeLayout contentLayout;

	/**
	 * Last runnable posted by setBeforeAfter, kept so release() can remove it from the animation
	 * view's queue.
	 */
	private Runnable animationRunnable;

	/**
	 * These three brush sizes are read only through the static getters below.
	 */
	private int initialDoodleSize = 20;
	private int doodleSizeMin = 10;
	private int doodleSizeMax = 150;

	/**
	 * Read only in initDragImage, where an empty or null path skips loading a bitmap.
	 */
	private String imagePath;

	/**
	 * Set from outside through setGuideLayout; while it is shown, goBack closes it instead of
	 * leaving the screen.
	 */
	private RelativeLayout popupLayout;

	@Override
	public void setPresenter(Object presenter) {
		// The cast throws ClassCastException if the object passed in is not a VideoPreviewView.
		bindPresenter((VideoPreviewContract.VideoPreviewView) presenter);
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
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_preview_image, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run first, because initDragImage and bindListeners dereference the fields
		// it fills.
		initViews();
		initDragImage();
		bindListeners();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initViews() {
		// Fills the inherited context field; every later use of `context` in this class depends on
		// this assignment having happened.
		context = getActivity();
		rootLayout = (AutoHeightLayout) findViewByIdSafe(R.id.preview_image_root_rl);
		contentLayout = (RelativeLayout) findViewByIdSafe(R.id.preview_image_rl);
		doodleLayout = (RelativeLayout) findViewByIdSafe(R.id.preview_image_doodle_layout);
		doodleUndoLayout = (LinearLayout) findViewByIdSafe(R.id.preview_doodle_undo_ll);
		// These four are searched inside doodleLayout rather than across the whole fragment view.
		doodleBottomLayout = (LinearLayout) doodleLayout.findViewById(R.id.preview_doodle_bottom);
		doodleColorPicker = (DoodleColorPicker) doodleLayout.findViewById(R.id.preview_doodle_colorpicker);
		doodleBackButton = (ImageView) doodleLayout.findViewById(R.id.preview_doodle_back);
		doodleSaveButton = (ImageView) doodleLayout.findViewById(R.id.preview_doodle_save);
		// The doodle save button starts disabled and is enabled only through
		// setDoodleSaveEnabled(true).
		doodleSaveButton.setEnabled(false);
		addTextButton = (ImageView) findViewByIdSafe(R.id.preview_image_add_text_iv);
		addDoodleButton = (ImageView) findViewByIdSafe(R.id.preview_image_add_doodle_iv);
		backButton = (ImageView) findViewByIdSafe(R.id.preview_image_back_iv);
		okButton = (ImageView) findViewByIdSafe(R.id.preview_image_ok_iv);
		randomDoodleButton = (ImageView) findViewByIdSafe(R.id.preview_image_random_doodle_iv);
		magicGlView = (MagicGLSurfaceView) findViewByIdSafe(R.id.preview_image_magic_gl_view);
		displayLayout = (FrameLayout) findViewByIdSafe(R.id.preview_image_display_fl);
		doodleOverlayView = (ImageView) findViewByIdSafe(R.id.preview_image_doodle_transparent_overlay_iv);
		dragImageView = (DragImageView) findViewByIdSafe(R.id.preview_image_display_iv);
		textureThemeView = (TextureThemeView) findViewByIdSafe(R.id.preview_texture_theme_view);
		topBarLayout = (RelativeLayout) findViewByIdSafe(R.id.preview_image_top_bar_rl);
		filterView = (FilterView) findViewByIdSafe(R.id.preview_image_filter_view);
		entryLayout = (RelativeLayout) findViewByIdSafe(R.id.preview_image_entry_rl);
		addFilterButton = (ImageView) findViewByIdSafe(R.id.preview_image_add_filter_iv);
		addAutoDoodleButton = (ImageView) findViewByIdSafe(R.id.preview_image_add_auto_doodle_iv);
		textureBottomLayout = (RelativeLayout) findViewByIdSafe(R.id.texture_theme_bottom_rl);
		textureCancelButton = (ImageView) findViewByIdSafe(R.id.texture_theme_cancel_iv);
		textureSaveButton = (ImageView) findViewByIdSafe(R.id.texture_theme_save_iv);
		textureTipView = (TextView) findViewByIdSafe(R.id.texture_theme_tip_tv);
		beautyAnimationView = (BeautyAnimationView) findViewByIdSafe(R.id.preview_filter_animation_cover);
	}

	/**
	 * Switches the undo row, the save icon and the save button's enabled state together, so they
	 * never disagree after this call.
	 */
	public void setDoodleSaveEnabled(boolean enabled) {
		if (!enabled) {
			doodleUndoLayout.setVisibility(View.GONE);
			doodleSaveButton.setImageResource(R.drawable.disable_save_doolde_icon);
			doodleSaveButton.setEnabled(false);
		} else {
			doodleUndoLayout.setVisibility(View.VISIBLE);
			doodleSaveButton.setImageResource(R.drawable.preview_doodle_save);
			doodleSaveButton.setEnabled(true);
		}
	}

	@Override
	public void showTextEffect(int position, String title, int width, int height) {
		// An empty title clears the effect text and then hides and stops the effect view through
		// hideTextEffect().
		if (TextUtils.isEmpty(title)) {
			if (effectView != null) {
				effectView.setEffectText("");
			}

			hideTextEffect();
		} else {
			// The list position is used directly as the effect id, and line breaks are stripped
			// from the text before it is shown.
			int effectId = position;
			String effectText = StringUtils.removeLineBreaks(title);

			// When the id is the same, the existing view is kept: only its text changes, and it is
			// stopped so the start() below plays it again from the beginning.
			if (effectView != null && effectView.getEffectId() == effectId) {
				effectView.setEffectText(effectText);
				effectView.stop();
			} else {
				// The old view is removed and released only while it is still attached to a
				// parent.
				if (effectView != null && ((View) effectView).getParent() != null) {
					contentLayout.removeView((View) effectView);
					effectView.release();
				}

				effectView = EffectViewFactory.create(context, effectText, 20, new Effect(effectId, null), true);

				// Layout params are sized from the screen size and the given width and height.
				// When they come back null, the new view is never added, yet it is still started
				// below.
				RelativeLayout.LayoutParams params = EffectUtils.createAspectLayoutParams(ScreenUtils.getScreenWidth(context),
						ScreenUtils.getScreenHeight(context), width, height, context);

				if (params != null) {
					// Inserted at child index 2, which fixes its drawing order among the siblings
					// of contentLayout.
					contentLayout.addView((View) effectView, 2, params);
				}
			}

			// Both branches end here, so the reused view and the new view alike loop, become
			// visible and start.
			effectView.setRepeatMode(true);
			((View) effectView).setVisibility(View.VISIBLE);
			effectView.start();
		}
	}

	@Override
	public void hideTextEffect() {
		if (effectView != null) {
			effectView.stop();
			((View) effectView).setVisibility(View.GONE);
		}
	}

	@Override
	public void resumeTextEffect() {
		if (effectView != null) {
			effectView.start();
			((View) effectView).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void captureDoodle() {
		// The steps run in this order: switch to flinger mode, stash the current doodles, then
		// request a capture whose result goes to DoodleCaptureListener.
		magicGlView.setFlingerMode(true);
		magicGlView.stashDoodles();
		magicGlView.requestCapture(new DoodleCaptureListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initDragImage() {
		if (!TextUtils.isEmpty(imagePath)) {
			presenter.loadBitmap(imagePath);
		}
		// The decoded delete icon becomes the top-right control drawn on each drag item.
		Bitmap button = BitmapFactory.decodeResource(getResources(), R.drawable.preview_image_texture_delete_ic);
		// 设置删除按钮
		dragImageView.setNeedTopRightControlImage(true);
		dragImageView.setTopRightControlImage(button);
	}

	// 事件监听
	private void bindListeners() {
		// Keyboard height changes on the root layout are routed to PreviewAutoHeightListener.
		rootLayout.setKeyBoardHeightChangeListener(new PreviewAutoHeightListener(this));

		contentLayout.setOnTouchListener(new PreviewSwipeGestureListener(this, context));
		dragImageView.setOnDragViewTouchListener(new PreviewDragListener(this));
		// 设置主题色接口回调
		textureThemeView.setRandomListener(new PreviewThemeListener(this));
		addDoodleButton.setOnClickListener(new ImageBrushClickListener(this));
		magicGlView.setOnDoodleListener(touchListener);
		doodleColorPicker.setOnColorPickedListener(colorPickedListener);
		doodleBackButton.setOnClickListener(new ImageApplyEffectClickListener(this));
		doodleSaveButton.setOnClickListener(new EffectClickListener(this));
		addTextButton.setOnClickListener(new FlashTextClickListener(this));
		randomDoodleButton.setOnClickListener(new RandomClickListener(this, 0L));
		okButton.setOnClickListener(new AutoDoodleGuideClickListener(this));
		doodleUndoLayout.setOnClickListener(new DoodleUndoClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		addAutoDoodleButton.setOnClickListener(new AutoDoodleClickListener(this));
		addFilterButton.setOnClickListener(new FilterClickListener(this));
		textureCancelButton.setOnClickListener(new CancelAutoDoodleClickListener(this));
		textureSaveButton.setOnClickListener(new SaveAutoDoodleClickListener(this));
		textureTipView.setOnClickListener(new AutoDoodleTipClickListener(this));
	}

	@Override
	public void setCover(Bitmap bitmap) {
		// The scale type is set before the bitmap so the cover is fitted whole inside the view.
		dragImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		dragImageView.setImageBitmap(bitmap);
	}

	@Override
	public void setThumbnail(Bitmap bitmap) {
		if (magicGlView != null) {
			magicGlView.setVisibility(View.VISIBLE);
			magicGlView.setOnDoodleListener(touchListener);
			magicGlView.setBgSrc(bitmap);
			magicGlView.setBackgroundColor(Color.TRANSPARENT);
			// When earlier doodle points survive the thumbnail reset, the undo row is shown again.
			if (magicGlView.getDoodlePointsSize() > 0) {
				if (doodleUndoLayout != null) {
					doodleUndoLayout.setVisibility(View.VISIBLE);
				}
			}
			dragImageView.setVisibility(View.VISIBLE);
			// Fixes the doodle bottom bar at 80dp, converted to pixels.
			int height = ScreenUtils.dpToPx(80.0F);
			ViewGroup.LayoutParams params = doodleBottomLayout.getLayoutParams();
			params.height = height;
			doodleBottomLayout.setLayoutParams(params);

			// The same saved colour index drives both the picker selection and the GL brush
			// colour, which keeps the two in step.
			int color = DoodlePreferences.getPaintColorIndex();
			doodleColorPicker.setSelection(color);
			magicGlView.setMagicColor(color);
		}
	}

	@Override
	public void setPreviewBitmap(Bitmap bitmap) {
		magicGlView.setBackgroundBitmap(bitmap);
	}

	@Override
	public void showInputBoard() {
		// The board is built and added only once, full width with wrap-content height, and its
		// action listener is attached at that time.
		if (inputBoardCamera == null) {
			inputBoardCamera = new InputBoardCamera(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rootLayout.addView(inputBoardCamera, params);
			inputBoardCamera.setActionListener(new InputBoardActionListener(this));
		}

		// The filter and texture panels are hidden so they do not overlap the board.
		filterView.setVisibility(View.GONE);
		textureBottomLayout.setVisibility(View.GONE);
		// The bottom height is refreshed from the stored keyboard height every time the board
		// opens.
		inputBoardCamera.setBottomHeight(KeyboardUtils2.getKeyboardHeight());
		inputBoardCamera.showBottomContainer();
		inputBoardCamera.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideInputBoard() {
		if (inputBoardCamera != null && inputBoardCamera.getVisibility() != View.GONE) {
			inputBoardCamera.setVisibility(View.GONE);
		}
	}

	@Override
	public void showDoodleCanvas() {
		filterView.setVisibility(View.GONE);
		textureBottomLayout.setVisibility(View.GONE);
		// Edit mode hides the top bar and the entry row and shows the doodle controls.
		setDoodleMode(true);

		int color = DoodlePreferences.getPaintColorIndex();
		magicGlView.setFlingerMode(false);
		magicGlView.setBackgroundColor(Color.TRANSPARENT);
		magicGlView.setMagicColor(color);
		// Puts the GL surface in the media overlay layer so that it draws above the image view.
		magicGlView.setZOrderMediaOverlay(true);
		magicGlView.setVisibility(View.VISIBLE);
		// The drag image is hidden after a HIDE_TIME (50 ms) delay, through a runnable posted on
		// that view.
		dragImageView.postDelayed(new HideDragViewRunnable(this), HIDE_TIME);
	}

	/**
	 * True means edit mode. The top bar and entry row become invisible and the
	 * doodle layer becomes visible, while the overlay image does the opposite.
	 */
	@Override
	public void setDoodleMode(boolean editMode) {
		Logger3.debug(TAG, "switchIconVisible");
		topBarLayout.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
		entryLayout.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
		doodleLayout.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
		doodleOverlayView.setVisibility(!editMode ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void savePicture(boolean onlyShare) {

		// The loading dialog cannot be cancelled by the user and stays up until closeDialog is
		// called.
		showProgressDialog(R.string.loadingpic, false);

		Bitmap stickerBitmap = null;

		// The sticker is captured only while the effect view is on screen, otherwise stickerBitmap
		// stays null. finish() runs before the drawing cache is built.
		if (effectView != null && ((View) effectView).getVisibility() == View.VISIBLE) {
			effectView.finish();
			stickerBitmap = buildViewBitmap((View) effectView);
		}

		// SharePreviewRunnable receives the share-only flag and a sticker bitmap, which may be
		// null.
		postTask(new SharePreviewRunnable(this, onlyShare, stickerBitmap));
	}

	/**
	 * The old cache is destroyed first so the new build reflects the view as it is now. The
	 * returned bitmap is the view's own drawing cache and can be null. Caching stays enabled
	 * afterwards.
	 */
	private Bitmap buildViewBitmap(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	@Override
	public Bitmap getSnapshot() {
		// Select mode is turned off before the drag view is captured.
		dragImageView.setSelectMode(false);
		Bitmap b = buildViewBitmap(dragImageView);
		// A successful snapshot also becomes the GL view's background; a null result leaves that
		// background unchanged.
		if (b != null) {
			magicGlView.setBackgroundBitmap(b);
		}
		return b;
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
		if (inputBoardCamera != null) {
			// Returns -1 only when the input board has never been created.
			return inputBoardCamera.getEffect().getId();
		}
		return -1;
	}

	@Override
	public String getTitle() {
		if (inputBoardCamera != null) {
			return inputBoardCamera.getEffectText();
		}
		return null;
	}

	@Override
	public void setOverlay(Bitmap bitmap) {
		doodleOverlayView.setImageBitmap(bitmap);
	}

	@Override
	public void redrawDoodles(Bitmap bitmap) {
		magicGlView.redrawDoodles(bitmap);
		// When points remain, the presenter is told saving is possible and the undo row is shown,
		// while the doodle save button is given its disabled icon and state. With no points, both
		// are disabled through setDoodleSaveEnabled(false).
		if (magicGlView.getDoodlePointsSize() > 0) {
			presenter.setSaveEnabled(true);
			doodleUndoLayout.setVisibility(View.VISIBLE);
			doodleSaveButton.setImageResource(R.drawable.disable_save_doolde_icon);
			doodleSaveButton.setEnabled(false);
		} else {
			presenter.setSaveEnabled(false);
			setDoodleSaveEnabled(false);
		}
	}

	@Override
	public void updateSize(int width, int height) {
		// Fits a width-by-height content box inside the screen while keeping its aspect ratio. The
		// ratios are compared by cross-multiplying, with no division. On a 1080x1920 screen,
		// 1000x1000 gives 1000*1920 > 1000*1080, so the height becomes 1080*1.0 = 1080, for a
		// 1080x1080 box. 500x1000 gives 960,000 < 1,080,000, so the width becomes 1920*0.5 = 960,
		// for a 960x1920 box. A box with exactly the screen ratio leaves the layout unchanged.
		int newHeight = ScreenUtils.getScreenHeight(context);
		int newWidth = ScreenUtils.getScreenWidth(context);
		if (width * newHeight != height * newWidth) {
			if (width * newHeight > height * newWidth) {
				newHeight = (int) (newWidth * ((float) height / width));
			} else {
				float videoRatio = (float) width / height;
				newWidth = (int) (newHeight * videoRatio);
			}
			setViewSize(displayLayout, newWidth, newHeight);
		}
	}

	@Override
	public boolean hasDoodles() {
		// Returns false when the GL view is absent.
		return magicGlView != null ? magicGlView.hasDoodles() : false;
	}

	/**
	 * Returns true when at least one drag item exists. A missing view or a null list counts as
	 * zero.
	 */
	@Override
	public boolean hasStickers() {
		int count = 0;
		if (dragImageView != null) {
			List<StickerItem> items = dragImageView.getDragItemList();
			count = items != null ? items.size() : 0;
		}
		return count > 0;
	}

	@Override
	public void setCurrentIndex(int index) {
	}

	@Override
	public void setAddTextButtonVisibility(int visibility) {
		addTextButton.setVisibility(visibility);
	}

	@Override
	public void clearDragItems() {
		dragImageView.clearDragItems();
	}

	/**
	 * Changes the view's existing layout params in place, so the view must already have params,
	 * which means it has been added to a parent.
	 */
	private void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		params.width = width;
		view.setLayoutParams(params);
	}

	@Override
	public void resetDoodleCanvas() {
		// The reset runnable is posted to the drag view, so it runs on a later pass of the message
		// queue, after the view has been made visible.
		if (dragImageView != null) {
			dragImageView.setVisibility(View.VISIBLE);
			dragImageView.post(new ResetDoodleViewRunnable(this));
		}
	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
	}

	@Override
	public void setStickerItems(List<StickerItem> stickerDataList, boolean isAuto) {
		Logger3.debug(TAG, "isAuto: " + isAuto);
		// A null or empty list sends the presenter back to idle and clears the theme. Any other
		// list replaces all current drag items and starts their animation. isAuto is only logged.
		if (stickerDataList == null || stickerDataList.size() == 0) {
			presenter.returnToIdle();
			presenter.clearTheme();
		} else {
			dragImageView.getDragItemList().clear();
			dragImageView.addDragItems(stickerDataList, false);
			dragImageView.startAnimation();
		}
	}

	@Override
	public void showAutoDoodleGuide() {
		// Nothing happens while the fragment is not visible.
		if (isVisible()) {
			LayoutInflater lay = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = lay.inflate(R.layout.popupwindow_autodoodle_guide, null);
			final PopupWindow pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Measuring with 0, 0 uses unspecified specs, which gives the popup's natural size
			// before it is shown.
			v.measure(0, 0);
			int popupWidth = v.getMeasuredWidth();
			int popupHeight = v.getMeasuredHeight();
			int[] location = new int[2];
			// A non-null background is what lets this outside-touchable, focusable popup close on
			// an outside tap.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			addAutoDoodleButton.getLocationOnScreen(location);
			// Centres the popup above the auto-doodle button. With the button at x=400 and 100
			// wide, and a popup 300 wide, x = 400 + 50 - 150 = 300, and the popup's bottom edge
			// sits at the button's top.
			pop.showAtLocation(addAutoDoodleButton, Gravity.NO_GRAVITY, location[0] + addAutoDoodleButton.getWidth() / 2 - popupWidth / 2,
					location[1] - popupHeight);
		}
	}

	@Override
	public void goBack() {

		// A back press first closes a shown guide popup. Only when no popup is shown does it save
		// the input board's effect id and finish the activity.
		if (popupLayout != null && popupLayout.isShown()) {
			hideEntryPopup();
		} else {

			if (inputBoardCamera != null) {
				inputBoardCamera.saveEffectId();
			}

			getActivity().finish();
		}
	}

	private void hideEntryPopup() {
		if (popupLayout != null && popupLayout.isShown()) {
			popupLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showEditPanel() {
		Logger3.debug(TAG, "showEditPanel");
		// The top bar slides from its current offset back to 0 and the entry row fades in. Any
		// visible texture or filter panel slides down by its own height, but its visibility does
		// not change.
		ObjectAnimator.ofFloat(topBarLayout, "translationY", topBarLayout.getTranslationY(), 0.0f).setDuration(ANIMATION_DURATION).start();
		ObjectAnimator.ofFloat(entryLayout, "alpha", 0.0f, 1.0f).setDuration(ANIMATION_DURATION).start();
		dragImageView.setSelectMode(false);
		if (textureBottomLayout.getVisibility() == View.VISIBLE) {
			ObjectAnimator.ofFloat(textureBottomLayout, "translationY", 0, textureBottomLayout.getHeight()).setDuration(ANIMATION_DURATION)
					.start();
		}

		if (filterView.getVisibility() == View.VISIBLE) {
			ObjectAnimator.ofFloat(filterView, "translationY", 0, filterView.getHeight()).setDuration(ANIMATION_DURATION).start();
		}
	}

	@Override
	public void hideEditPanel() {
		Logger3.debug(TAG, "hideEditPanel");
		// The bar is measured so it has a height even before layout, then moved up by exactly that
		// height.
		topBarLayout.measure(0, 0);
		ObjectAnimator.ofFloat(topBarLayout, "translationY", topBarLayout.getTranslationY(), -topBarLayout.getMeasuredHeight())
				.setDuration(ANIMATION_DURATION).start();
		entryLayout.measure(0, 0);
		ObjectAnimator.ofFloat(entryLayout, "alpha", 1.0f, 0.0f).setDuration(ANIMATION_DURATION).start();
	}

	@Override
	public void setSelectable(boolean selectable) {
		// Only the enabled flag of the drag image view is changed here.
		dragImageView.setEnabled(selectable);
	}

	@Override
	public void setDraggable(boolean draggable) {
		contentLayout.setEnabled(draggable);
	}

	@Override
	public void release() {
		// Clears doodles, then releases the board and the effect view. The queued before/after
		// runnable is removed before the animation view is recycled, so it cannot run afterwards.
		if (magicGlView != null) {
			magicGlView.clearAllDoodles();
		}
		if (inputBoardCamera != null) {
			inputBoardCamera.release();
		}
		if (effectView != null) {
			effectView.release();
		}
		if (beautyAnimationView != null) {
			beautyAnimationView.removeCallbacks(animationRunnable);
			beautyAnimationView.recycle();
		}
	}

	@Override
	public void showOverSizeDialog() {
		// Shows the over-size message with a single acknowledge button, whose click goes to
		// PreviewOpenClickListener.
		showMessageDialog(context.getString(R.string.preview_image_over_size), R.string.alread_know, new PreviewOpenClickListener(this));
	}

	@Override
	public void showFilterView() {
		// The edit panel is hidden and the texture bar gone before the filter view slides up from
		// its own height to 0.
		hideEditPanel();
		filterView.setVisibility(View.VISIBLE);
		textureBottomLayout.setVisibility(View.GONE);
		ObjectAnimator.ofFloat(filterView, "translationY", filterView.getHeight(), 0).setDuration(ANIMATION_DURATION).start();
	}

	/**
	 * Backs up the drag items before the texture panel opens, so that restoreDragItems() can
	 * restore them if the user cancels.
	 */
	@Override
	public void showTexturePanel() {
		// Backup comes first, then the edit panel is hidden, the drag view is made selectable and
		// the texture bar slides up. The theme view is shown and the text effect is stopped.
		dragImageView.backupDragItems();
		hideEditPanel();
		setSelectable(true);
		filterView.setVisibility(View.GONE);
		textureBottomLayout.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(textureBottomLayout, "translationY", textureBottomLayout.getHeight(), 0).setDuration(ANIMATION_DURATION).start();
		showThemeView();
		hideTextEffect();
	}

	@Override
	public void showNormalMode() {
		// Returns from a panel: selection is enabled again, the edit panel slides back, which also
		// pushes down any open filter or texture panel, and the text effect restarts.
		Logger3.debug(TAG, "showNormalMode");
		setSelectable(true);
		showEditPanel();
		showEffectView();
	}

	@Override
	public void restoreDragItems() {
		dragImageView.restoreDragItems();
	}

	@Override
	public void showThemeView() {
		// setCompoundDrawables does not size the drawable itself, so its bounds are set first from
		// the minimum size. The hide icon is shown while the theme view is visible.
		Drawable image = getResources().getDrawable(R.drawable.preview_image_auto_doodle_hide_ic);
		image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
		textureTipView.setCompoundDrawables(null, null, image, null);
		textureThemeView.setVisibility(View.VISIBLE);
		dragImageView.setSelectMode(false);
	}

	@Override
	public void hideThemeView() {
		// The icon swaps back to the show icon while the theme view is hidden; the view becomes
		// INVISIBLE, so it keeps its layout space.
		Drawable image = getResources().getDrawable(R.drawable.preview_image_auto_doodle_show_ic);
		image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
		textureTipView.setCompoundDrawables(null, null, image, null);
		textureThemeView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showAutoDoodleTips() {
		postToMain(new AutoDoodleTipsGuideRunnable(this));
	}

	@Override
	public void showThemeUpgradeTip() {
		postToMain(new ThemeUpgradeTipRunnable2(this));
	}

	@Override
	public void setBeforeAfter(Bitmap before, Bitmap after) {
		// The counter is reset for each new before/after pair. The runnable is posted on the
		// animation view and also kept in animationRunnable so release() can cancel it.
		beautyAnimationView.setBitmap(before, after);
		beautyAnimationView.setVisibility(View.VISIBLE);
		clickCount=0;
		animationRunnable = new PreviewBitmapRunnable(this, after);
		beautyAnimationView.post(animationRunnable);
	}

	@Override
	public void showSavedToAlbumToast() {
		ToastUtils.showGrayToastRes(context, R.string.preview_image_save_to_album);
	}

	/**
	 * The reverse of hideTextEffect: the effect view is shown and restarted when one exists.
	 */
	private void showEffectView() {
		if (effectView != null) {
			((View) effectView).setVisibility(View.VISIBLE);
			effectView.start();
		}
	}

	public void bindPresenter(VideoPreviewContract.VideoPreviewView videoPreviewPresenter) {
		presenter = videoPreviewPresenter;
	}

	public TextureThemeView getTextureThemeView() {
		return textureThemeView;
	}

	public FilterView getFilterView() {
		return filterView;
	}

	/**
	 * Static accessors expose private fields and helpers to code that holds a fragment reference.
	 * Several of them return the same field under different names.
	 */
	public static VideoPreviewContract.VideoPreviewView getPresenter(PreviewImageFragment f) {
		return f.presenter;
	}

	public static VideoPreviewContract.VideoPreviewView getImagePresenter(PreviewImageFragment f) {
		return f.presenter;
	}

	public static VideoPreviewContract.VideoPreviewView getDoodlePresenter(PreviewImageFragment f) {
		return f.presenter;
	}

	public static InputBoardCamera getEffectHost(PreviewImageFragment f) {
		return f.inputBoardCamera;
	}

	public static InputBoardCamera getEffectPanel(PreviewImageFragment f) {
		return f.inputBoardCamera;
	}

	public static MagicGLSurfaceView getMagicGlView(PreviewImageFragment f) {
		return f.magicGlView;
	}

	public static DragImageView getDragImageView(PreviewImageFragment f) {
		return f.dragImageView;
	}

	public static DragImageView getPreviewImageView(PreviewImageFragment f) {
		return f.dragImageView;
	}

	/**
	 * Returns the same popupLayout that setGuideLayout assigns and goBack checks.
	 */
	public static RelativeLayout getHiddenLayout(PreviewImageFragment f) {
		return f.popupLayout;
	}

	public static void setGuideLayout(PreviewImageFragment f, RelativeLayout layout) {
		f.popupLayout = layout;
	}

	public static void hideEntryPopupFor(PreviewImageFragment f) {
		f.hideEntryPopup();
	}

	/**
	 * Despite the method name, this returns the doodle bottom bar.
	 */
	public static LinearLayout getOverlayLayout(PreviewImageFragment f) {
		return f.doodleBottomLayout;
	}

	public static ImageView getDoodleSaveButton(PreviewImageFragment f) {
		return f.doodleSaveButton;
	}

	public static LinearLayout getDoodleUndoLayout(PreviewImageFragment f) {
		return f.doodleUndoLayout;
	}

	public static ImageView getDoodleOverlayView(PreviewImageFragment f) {
		return f.doodleOverlayView;
	}

	public static BeautyAnimationView getBeautyAnimationView(PreviewImageFragment f) {
		return f.beautyAnimationView;
	}

	public static EffectView getCurrentEffectView(PreviewImageFragment f) {
		return f.effectView;
	}

	public static EffectView getEffectView(PreviewImageFragment f) {
		return f.effectView;
	}

	public static void refreshEffectView(PreviewImageFragment f) {
		f.showEffectView();
	}

	public static int getClickCount(PreviewImageFragment f) {
		return f.clickCount;
	}

	/**
	 * Post-increment: with a count of 0, this returns 0 and leaves the field at 1.
	 */
	public static int getAndIncrementClickCount(PreviewImageFragment f) {
		return f.clickCount++;
	}

	public static int getInitialDoodleSize(PreviewImageFragment f) {
		return f.initialDoodleSize;
	}

	public static int getDoodleSizeMin(PreviewImageFragment f) {
		return f.doodleSizeMin;
	}

	public static int getDoodleSizeMax(PreviewImageFragment f) {
		return f.doodleSizeMax;
	}

	/**
	 * All three context getters return the field set in initViews, which is null before
	 * onViewCreated.
	 */
	public static Context getHostContext(PreviewImageFragment f) {
		return f.context;
	}

	public static Context getToastContext(PreviewImageFragment f) {
		return f.context;
	}

	public static Context getWatermarkContext(PreviewImageFragment f) {
		return f.context;
	}

	/**
	 * Each of these six returns findViewByIdSafe for the id the caller supplies.
	 */
	public static View findFilterGuideStub(PreviewImageFragment f, int id) {
		return f.findViewByIdSafe(id);
	}

	public static View findFilterGuideLayout(PreviewImageFragment f, int id) {
		return f.findViewByIdSafe(id);
	}

	public static View findFilterGuideImage(PreviewImageFragment f, int id) {
		return f.findViewByIdSafe(id);
	}

	public static View findDoodleTipsStub(PreviewImageFragment f, int id) {
		return f.findViewByIdSafe(id);
	}

	public static View findDoodleTipsLayout(PreviewImageFragment f, int id) {
		return f.findViewByIdSafe(id);
	}

	public static View findDoodleTipsImage(PreviewImageFragment f, int id) {
		return f.findViewByIdSafe(id);
	}

	/** Each of these runs the task on the main thread (BaseFragment.postToMain posts it there). */
	public static void postRunnable(PreviewImageFragment f, Runnable r) {
		f.postToMain(r);
	}

	/**
	 * No delay is applied here; this behaves exactly like postRunnable.
	 */
	public static void postRunnableDelayed(PreviewImageFragment f, Runnable r) {
		f.postToMain(r);
	}

	public static void postRunnableLater(PreviewImageFragment f, Runnable r) {
		f.postToMain(r);
	}

	public static void postRunnableOnMain(PreviewImageFragment f, Runnable r) {
		f.postToMain(r);
	}

	public static void postRunnableOnUi(PreviewImageFragment f, Runnable r) {
		f.postToMain(r);
	}
}
