/*
 * Builds a browser top bar by inflating a layout into this FrameLayout. It keeps references to the
 * layout's toolbar, three clickable labels (left, left-sub and right), a title and a progress bar.
 * The constructor reads optional XML attributes for icons, texts, visibility and one text color.
 * Most later icon and text changes go through task objects posted to a label, while show and hide
 * calls change visibility at once and update three hidden flags. Static accessors expose the side
 * labels and two of the flags to code outside the class.
 */
package com.renvozo.shanliao.builtinbrowser.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.AppResources2;
import unnamed.NoOpClickListener2;
import unnamed.ClearAndSetLeftBackgroundTask;
import unnamed.SetLeftIconAndTextTask;
import unnamed.SetIconTextTask;
import unnamed.SetLeftDrawableTask;
import unnamed.SetSecondaryDrawableTask;
import unnamed.SetRightDrawableTask;
import unnamed.SetLeftIconAndTextOnlyTask;
import unnamed.SetTitleTask;
import unnamed.SetLeftBackgroundResourceTask;
import unnamed.ShowLeftIconTextTask;
import unnamed.TopBarTextUpdater2;

public final class TopBarView extends FrameLayout {

    /**
     * Filled by findViewById in the constructor. If the layout lacks one of these ids the field
     * stays null, and the public methods that touch it throw NullPointerException.
     */
    private Toolbar toolBar;
    private TextView leftLabel;
    private TextView leftSubLabel;
    private TextView rightLabel;
    private TextView titleLabel;
    private ProgressBar progressBar;
    /**
     * Record visibility chosen through this class. The constructor sets them from the XML
     * visibility attributes, and hideLeftSub and showLeftSub read leftSubHidden to skip calls that
     * would change nothing.
     */
    private boolean leftHidden = false;
    private boolean leftSubHidden = false;
    private boolean rightHidden = false;

    // Static accessors for the view's fields
    public static TextView getLeftLabel(TopBarView view) {
        return view.leftLabel;
    }

    public static TextView getLeftSubLabel(TopBarView view) {
        return view.leftSubLabel;
    }

    public static TextView getRightLabel(TopBarView view) {
        return view.rightLabel;
    }

    public static boolean isRightHidden(TopBarView view) {
        return view.rightHidden;
    }

    public static boolean isLeftHidden(TopBarView view) {
        return view.leftHidden;
    }

    public TopBarView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflation runs first so every label exists before attributes are applied. With no
     * AttributeSet, as from the one-argument constructor, the layout's own texts, icons and
     * visibility stay, and the flags keep their false defaults.
     */
    public TopBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Clears any padding so the inflated bar fills the whole frame.
        setPadding(0, 0, 0, 0);
        // With this as the root, View.inflate attaches the layout as children and returns this, so
        // rootView is the TopBarView itself.
        View rootView = View.inflate(context, AppResources2.LayoutIds.built_in_browser_top_bar, this);
        if (rootView != null) {
            // Setting a click listener also makes the view clickable, so taps on empty parts of
            // the bar are consumed here rather than reaching views beneath.
            rootView.setOnClickListener(new NoOpClickListener2(this));
            toolBar = (Toolbar) rootView.findViewById(AppResources2.ViewIds.top_tool_bar);
            leftLabel = (TextView) rootView.findViewById(AppResources2.ViewIds.top_bar_left_label);
            leftSubLabel = (TextView) rootView.findViewById(AppResources2.ViewIds.top_bar_left_sub_label);
            rightLabel = (TextView) rootView.findViewById(AppResources2.ViewIds.top_bar_right_label);
            titleLabel = (TextView) rootView.findViewById(AppResources2.ViewIds.top_bar_title);
            progressBar = (ProgressBar) rootView.findViewById(AppResources2.ViewIds.top_bar_progressbar);

            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources2.StyleableIds.TopBarView);
                // getResourceId returns the -1 default when the attribute is absent; the later >
                // -1 checks use that to skip drawables that were not given.
                int leftImageSource = typedArray.getResourceId(AppResources2.StyleableIds.TopBarView_left_image_src, -1);
                int rightImageSrc = typedArray.getResourceId(AppResources2.StyleableIds.TopBarView_right_image_src, -1);
                int leftSubImageSrc = typedArray.getResourceId(AppResources2.StyleableIds.TopBarView_left_sub_image_src, -1);

                String leftLabelText = typedArray.getString(AppResources2.StyleableIds.TopBarView_left_label);
                String leftSubLabelText = typedArray.getString(AppResources2.StyleableIds.TopBarView_left_sub_label);
                String rightLabelText = typedArray.getString(AppResources2.StyleableIds.TopBarView_right_label);
                String titleName = typedArray.getString(AppResources2.StyleableIds.TopBarView_titleName);

                // Visibility attributes default to true, so a side is shown unless the XML sets it
                // false.
                boolean isLeftImageVisible = typedArray.getBoolean(AppResources2.StyleableIds.TopBarView_is_left_image_visible, true);
                boolean isRightImageVisible = typedArray.getBoolean(AppResources2.StyleableIds.TopBarView_is_right_image_visible, true);
                boolean isLeftSubImageVisible = typedArray.getBoolean(AppResources2.StyleableIds.TopBarView_is_left_sub_image_visible, true);

                leftHidden = !isLeftImageVisible;
                leftSubHidden = !isLeftSubImageVisible;
                rightHidden = !isRightImageVisible;

                // The -1 default is passed to setTextColor unconditionally. As an ARGB int, -1 is
                // opaque white, so with no text_color attribute all four labels turn white.
                int textColor = typedArray.getInt(AppResources2.StyleableIds.TopBarView_text_color, -1);
                setTextColor(textColor);
                if (leftImageSource > -1) {
                    Resources resources = context.getResources();
                    Drawable drawable = resources.getDrawable(leftImageSource);
                    if (drawable != null) {
                        // The drawable is applied later by a task queued on the label, not during
                        // construction.
                        leftLabel.post(new SetLeftDrawableTask(this, drawable));
                    }
                }
                if (isLeftImageVisible) {
                    leftLabel.setVisibility(View.VISIBLE);
                } else {
                    leftLabel.setVisibility(View.GONE);
                }
                if (leftSubImageSrc > -1) {
                    Resources resources = context.getResources();
                    Drawable drawable = resources.getDrawable(leftSubImageSrc);
                    if (drawable != null) {
                        leftSubLabel.post(new SetSecondaryDrawableTask(this, drawable));
                    }
                }
                if (isLeftSubImageVisible) {
                    leftSubLabel.setVisibility(View.VISIBLE);
                } else {
                    leftSubLabel.setVisibility(View.GONE);
                }


                if (rightImageSrc > -1) {
                    Resources resources = context.getResources();
                    Drawable drawable = resources.getDrawable(rightImageSrc);
                    if (drawable != null) {
                        rightLabel.post(new SetRightDrawableTask(this, drawable));
                    }
                }
                if (isRightImageVisible) {
                    rightLabel.setVisibility(View.VISIBLE);
                } else {
                    rightLabel.setVisibility(View.GONE);
                }

                // Empty or missing texts leave whatever text the layout already gave the label.
                if (!TextUtils.isEmpty(leftLabelText)) {
                    leftLabel.setText(leftLabelText);
                }

                if (!TextUtils.isEmpty(leftSubLabelText)) {
                    leftSubLabel.setText(leftSubLabelText);
                }

                if (!TextUtils.isEmpty(rightLabelText)) {
                    rightLabel.setText(rightLabelText);
                }

                if (!TextUtils.isEmpty(titleName)) {
                    titleLabel.setText(titleName);
                }
                // Returns the TypedArray for reuse; it must not be read after this.
                typedArray.recycle();
            }
        }
    }

    /**
     * Applies one color to all four labels, including the title.
     */
    public void setTextColor(int color) {
        leftLabel.setTextColor(color);
        leftSubLabel.setTextColor(color);
        rightLabel.setTextColor(color);
        titleLabel.setTextColor(color);
    }

    // left image and text
    public void setLeftResource(String text, Integer icon) {
        // These setters post a task with View.post, so the change lands later on the UI thread and
        // the method may be called from another thread. Tasks posted to the same label run in the
        // order they were queued.
        leftLabel.post(new SetLeftIconAndTextOnlyTask(this, icon, text));
    }

    public void setLeftText(String text) {
        leftLabel.post(new SetTitleTask(this, text));
    }

    public void setLeftBackground(Integer icon) {
        leftLabel.post(new SetLeftBackgroundResourceTask(this, icon));
    }

    /**
     * Unlike hideLeftSub, hideLeft, showLeft, hideRight and showRight always write the flag and
     * the visibility, even when nothing changes.
     */
    public void hideLeft() {
        this.leftHidden = true;
        leftLabel.setVisibility(GONE);
    }

    public void showLeft() {
        this.leftHidden = false;
        leftLabel.setVisibility(VISIBLE);
    }

    // left sub image and text
    public void setLeftSubResource(String text, Integer icon) {
        leftLabel.post(new ShowLeftIconTextTask(this, icon, text));
    }

    public void setLeftSubText(String text) {
        leftSubLabel.post(new TopBarTextUpdater2(this, text));
    }

    public void setLeftSubBackground(Integer icon) {
        leftLabel.post(new ClearAndSetLeftBackgroundTask(this, icon));
    }

    public void hideLeftSub() {
        // The guard assumes visibility only changes through this class. If leftSubLabel's
        // visibility is changed through getLeftSubView, the flag goes stale and a call here may do
        // nothing.
        if (!leftSubHidden) {
            this.leftSubHidden = true;
            leftSubLabel.setVisibility(GONE);
        }
    }

    public void showLeftSub() {
        if (leftSubHidden) {
            this.leftSubHidden = false;
            leftSubLabel.setVisibility(VISIBLE);
            // Explicitly asks for a new layout pass after the label returns from GONE, so the bar
            // measures it again.
            leftSubLabel.requestLayout();
        }
    }


    // right image and text
    public void hideRight() {
        this.rightHidden = true;
        rightLabel.setVisibility(GONE);
    }

    public void showRight() {
        this.rightHidden = false;
        rightLabel.setVisibility(VISIBLE);
    }

    public void setRightResource(String text, Integer icon) {
        rightLabel.post(new SetLeftIconAndTextTask(this, icon, text));
    }

    /**
     * placement is handed to the queued task together with the icon and text; the two-argument
     * overload posts a different task and takes no placement.
     */
    public void setRightResource(String text, Integer icon, TextPlacement placement) {
        rightLabel.post(new SetIconTextTask(this, placement, icon, text));
    }

    public void setTitle(String title) {
        // null leaves the current title; an empty string clears it.
        if (title != null) {
            titleLabel.setText(title);
        }
    }

    public void setTitleCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // setCompoundDrawables draws each drawable at its own bounds, so callers must call
        // setBounds first or that drawable has zero size. Passing null removes that side.
        titleLabel.setCompoundDrawables(left, top, right, bottom);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftLabel.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightLabel.setOnClickListener(listener);
    }

    public void setOnLeftSubClickListener(View.OnClickListener listener) {
        leftSubLabel.setOnClickListener(listener);
    }

    public void setTopBarBackgroundResource(@DrawableRes int resId) {
        toolBar.setBackgroundResource(resId);
    }

    public void setTopBarBackgroundColor(@ColorInt int color) {
        // Also recolors layer 0 of the progress drawable with the same color.
        toolBar.setBackgroundColor(color);
        Drawable progressDrawable = progressBar.getProgressDrawable();
        // Both casts assume the progress drawable is a LayerDrawable whose first layer is a
        // GradientDrawable; any other drawable throws ClassCastException here.
        LayerDrawable layerDrawable = (LayerDrawable)progressDrawable;
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
        // SRC_OVER draws the filter color over the layer, so an opaque color fully covers it and
        // that layer matches the bar background. A translucent color lets the original show
        // through.
        gradientDrawable.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
    }

    /**
     * These return the label's current text, so a text from a posted setter task that has not run
     * yet is not reflected.
     */
    public String getLeftText() {
        return leftLabel.getText().toString();
    }

    public String getLeftSubText() {
        return leftSubLabel.getText().toString();
    }

    public String getRightText() {
        return rightLabel.getText().toString();
    }

    /**
     * These return the labels themselves, so visibility changes made through them bypass the
     * hidden flags.
     */
    public TextView getLeftView() {
        return leftLabel;
    }

    public TextView getLeftSubView() {
        return leftSubLabel;
    }

    public TextView getRightView() {
        return rightLabel;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public void setProgress(int progress) {
        // 100 hides the bar. Any other value shows the bar if needed and sets it; for example, 35
        // shows the bar at 35, and a later 100 hides it without changing the stored value.
        if (progress == 100) {
            progressBar.setVisibility(GONE);
        } else {
            if (progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    /**
     * Passed through the three-argument setRightResource to its queued task.
     */
    public enum TextPlacement {
        LEFT_OF_TEXT,
        RIGHT_OF_TEXT
    }
}
