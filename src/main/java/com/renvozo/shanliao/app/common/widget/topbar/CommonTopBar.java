/*
 * Builds a top navigation bar as a RelativeLayout. An emoji-capable title is created in every
 * constructor. The left and right text buttons (each wrapped in a padded FrameLayout), a subtitle
 * below the title, a second title to its right and a progress bar to its left are created only on
 * first use by the ensure methods. Construction stores the context, adds the title, then reads the
 * CommonTopBar styled attributes and applies them, mostly through the same public setters callers
 * use later. Every setter or getter that touches a lazily built view calls its ensure method
 * first, so even reading a value can add that view to the bar.
 */
package com.renvozo.shanliao.app.common.widget.topbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

/**
 * 导航栏
 */
public class CommonTopBar extends RelativeLayout {

    /**
     * Context passed to the constructor, stored before any child view is built; the
     * string-resource overloads such as setTopBarTitle(int) resolve text through it, while the
     * ensure methods use getContext() instead.
     */
    protected Context context;
    //左右容器
    protected ViewGroup leftContainer;
    /**
     * Right-side FrameLayout; null until ensureRightContainer runs and always created together
     * with rightTextView, which is the field that method actually checks.
     */
    protected ViewGroup rightContainer;
    // 左右的TV和副标题
    protected TextView leftTextView;                
    /**
     * Created in every constructor, so methods touching the title need no ensure call; its id
     * common_top_bar_title_tv is the anchor that the subtitle, second title and loading bar are
     * positioned against.
     */
    protected EmojiconTextView titleTextView;
    /**
     * Null until ensureSubTitleView; centred horizontally below the title.
     */
    protected EmojiconTextView subTitleTextView;
    /**
     * Null until ensureSecondTitleView; placed to the right of the title and vertically centred.
     */
    protected TextView secondTitleTextView;
    /**
     * Null until ensureRightContainer; sits centred inside rightContainer.
     */
    protected TextView rightTextView;
    /**
     * Null until ensureLoadingBar; placed to the left of the title.
     */
    protected ProgressBar loadingBar;

    public CommonTopBar(Context context) {
        // Passes null attributes, so readStyledAttributes returns at once and only the bare
        // centred title exists, with no theme style applied.
        this(context, null, 0);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        // Falls back to the theme attribute commonTopBarStyle, so a theme can restyle every bar
        // inflated from XML.
        this(context, attrs, R.attr.commonTopBarStyle);
    }

    public CommonTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DefaultCommonTopBarStyle supplies the values when the theme does not set
        // commonTopBarStyle.
        initAttributes(context, attrs, defStyleAttr, R.style.DefaultCommonTopBarStyle);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the target
     * annotation; on older releases the other constructors must be used.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonTopBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The field must be set first because setters called while reading attributes use it for
        // string lookups.
        this.context = context;

        // The title is created before attributes are read because readStyledAttributes writes into
        // titleTextView without a null check, and the lazily built views are positioned relative
        // to its id.
        initTitleView(context);

        readStyledAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initTitleView(Context context) {
        titleTextView = new EmojiconTextView(context);
        titleTextView.setId(R.id.common_top_bar_title_tv);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        // CENTER_IN_PARENT centres the title both ways; ensureSubTitleView and
        // setTopBarSubTitleVisibility later replace these params.
        addView(titleTextView, lp);
    }

    /**
     * Reads each styled attribute by its index in R.styleable.CommonTopBar and applies it. For the
     * optional views a value is applied only when present, so an absent attribute leaves that view
     * uncreated. The only ordering rule is that ta.recycle must come last.
     */
    private void readStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With no AttributeSet nothing is read, not even the default style, so the title keeps
        // plain TextView defaults.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTopBar, defStyleAttr, defStyleRes);

        // A null string means the attribute is absent, and only then is the left container left
        // uncreated.
        String leftTvText = ta.getString(0);
        if (leftTvText != null) {
            setTopBarLeftTextView(leftTvText);
        }

        String rightTvText = ta.getString(1);
        if (rightTvText != null) {
            setTopBarRightTextView(rightTvText);
        }

        String titleText = ta.getString(2);
        // Title text is set unconditionally, so an absent attribute sets null text, which displays
        // as empty.
        titleTextView.setText(titleText);

        String subTitleText = ta.getString(3);
        if (subTitleText != null) {
            setTopBarSubTitle(subTitleText);
        }

        // A non-null string at index 52 creates the second title and sets its text.
        String secondTitleText = ta.getString(52);
        if (secondTitleText != null) {
            setTopBarSecondTitleText(secondTitleText);
        }
        // TypedArray dimensions come back in pixels, while TextView.setTextSize(float) expects sp,
        // so each size is divided by scaledDensity. Example: 18sp on a device with scaledDensity 3
        // is read as 54px, and 54 / 3 gives 18 again.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float defaultTextSize = context.getResources().getDimension(R.dimen.primary_text_size_large);
        // A default of -1 marks an absent size; only positive values are applied, so a size of 0
        // is ignored as well.
        float leftTextSize = ta.getDimension(8, -1);
        float rightTextSize = ta.getDimension(9, -1);
        float subTitleTextSize = ta.getDimension(11, -1);
        float secondTitleTextSize = ta.getDimension(53, -1);
        if(leftTextSize>0) setTopBarLeftTextSize(leftTextSize/scaledDensity);
        if(rightTextSize>0) setTopBarRightTextSize(rightTextSize/scaledDensity);
        if(subTitleTextSize>0) setTopBarSubTitleTextSize(subTitleTextSize/scaledDensity);
        if(secondTitleTextSize>0) setTopBarSecondTitleTextSize(secondTitleTextSize/scaledDensity);
        // Unlike the optional views, the title always gets a size, falling back to
        // primary_text_size_large.
        float titleTextSize = ta.getDimension(10, defaultTextSize);
        titleTextView.setTextSize(titleTextSize/scaledDensity);
        // Emoji size takes pixels, so the undivided dimension is passed: 54px text gives 54px
        // emoji.
        titleTextView.setEmojiconSize((int)titleTextSize);

        // The hasValue guard keeps an absent colour from creating the left container just to set a
        // default.
        if (ta.hasValue(4)) {
            // getColorStateList covers both plain colours and selector resources; the getColor
            // fallback runs only when that lookup yields null.
            ColorStateList leftTextColor = ta.getColorStateList(4);
            if (leftTextColor != null) {
                ensureLeftContainer();
                leftTextView.setTextColor(leftTextColor);
            } else {
                // The default passed here is used only if getColor finds no value at index 4,
                // which hasValue has already ruled out.
                int defaultColor = resolveColor(R.color.top_bar_left_text);
                int leftColor = ta.getColor(4, defaultColor);
                setTopBarLeftTextColor(leftColor);
            }
        }


        if (ta.hasValue(5)) {
            ColorStateList rightTextColor = ta.getColorStateList(5);
            if (rightTextColor != null) {
                ensureRightContainer();
                rightTextView.setTextColor(rightTextColor);
            } else {
                int defaultColor = resolveColor(R.color.top_bar_right_text);
                int rightColor = ta.getColor(5,defaultColor);
                setTopBarRightTextColor(rightColor);
            }
        }

        if (ta.hasValue(7)) {
            ColorStateList subTitleTextColor = ta.getColorStateList(7);
            if (subTitleTextColor != null) {
                ensureSubTitleView();
                subTitleTextView.setTextColor(subTitleTextColor);
            } else {
                int defaultColor = resolveColor(R.color.top_bar_sub_title);
                int subTitleCol = ta.getColor(7, defaultColor);
                setTopBarSubTitleTextColor(subTitleCol);
            }
        }

        if (ta.hasValue(54)) {
            ColorStateList secondTitleTextColor = ta.getColorStateList(54);
            if (secondTitleTextColor != null) {
                ensureSecondTitleView();
                secondTitleTextView.setTextColor(secondTitleTextColor);
            } else {
                int defaultColor = resolveColor(R.color.top_bar_sub_title);
                int secondTitleCol = ta.getColor(54, defaultColor);
                setTopBarSecondTitleColor(secondTitleCol);
            }
        }



        // No hasValue guard here: the title always exists, and without a colour attribute it falls
        // back to top_bar_title.
        ColorStateList titleTextColor = ta.getColorStateList(6);
        if (titleTextColor != null) {
            titleTextView.setTextColor(titleTextColor);
        } else {
            int defaultColor = resolveColor(R.color.top_bar_title);
            int titleColor = ta.getColor(6, defaultColor);
            titleTextView.setTextColor(titleColor);
        }

        // Icons at indices 16 and 17 go to the left and right buttons, and 18 and 19 to the
        // title's left and right sides.
        Drawable leftTextViewIcon = ta.getDrawable(16);
        Drawable rightTextViewIcon = ta.getDrawable(17);
        Drawable titleTextViewLeftIcon = ta.getDrawable(18);
        Drawable titleTextViewRightIcon = ta.getDrawable(19);

        if (leftTextViewIcon != null) {
            // This replaces all compound drawables of the left TextView with just this icon at the
            // start side.
            setTopBarLeftTextViewIconWithIntrinsicSize(leftTextViewIcon);
        }

        if (rightTextViewIcon != null) {
            setTopBarRightTextViewIconWithIntrinsicSize(rightTextViewIcon);
        }

        // Runs only when at least one title icon is given, so a title with no icon attributes gets
        // no compound drawables; the top and bottom slots are passed as null.
        if(titleTextViewLeftIcon != null || titleTextViewRightIcon != null)
            setTextViewDrawables(titleTextView, titleTextViewLeftIcon, null, titleTextViewRightIcon, null);

        // These backgrounds go on the TextViews, not on their wrapping containers.
        Drawable leftBg  = ta.getDrawable(43);
        Drawable rightBg = ta.getDrawable(44);

        Drawable secondTitleBg = ta.getDrawable(51);
        if(leftBg != null){
            setTopBarLeftTextViewBackground(leftBg);
        }

        if(rightBg != null){
            setTopBarRightTextViewBackground(rightBg);
        }

        if (secondTitleBg != null) {
            setTopBarSecondTitleBg(secondTitleBg);
        }

        // Title max width defaults to 200dp, converted with system display metrics; at density 2
        // that is 400px.
        int titleTextViewMaxWidth = (int) ta.getDimension(23, dipToPx(200));
        titleTextView.setMaxWidth(titleTextViewMaxWidth);

        // -1 again marks absence, leaving the 200dp maximum set by ensureSubTitleView.
        int subTitleTextViewMaxWidth = (int) ta.getDimension(25, -1);
        if (subTitleTextViewMaxWidth > 0) {
            setTopBarSubTitleMaxWidth(subTitleTextViewMaxWidth);
        }

        // Values 0 to 3 map to START, MIDDLE, END and MARQUEE. An absent title attribute reads as
        // 0 and so selects START; any other value leaves ellipsize unchanged.
        int titleTextViewTextEllipsize = ta.getInt(24, 0);
        switch (titleTextViewTextEllipsize) {
            case 0:
                titleTextView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 1:
                titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 2:
                titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 3:
                titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
        }

        // The default of -1 matches no case, so an absent attribute keeps the END ellipsize from
        // ensureSubTitleView and does not create the subtitle.
        int subTitleTextViewTextEllipsize = ta.getInt(26, -1);
        switch (subTitleTextViewTextEllipsize) {
            case 0:
                setTopBarSubTitleEllipsize(TextUtils.TruncateAt.START);
                break;
            case 1:
                setTopBarSubTitleEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 2:
                setTopBarSubTitleEllipsize(TextUtils.TruncateAt.END);
                break;
            case 3:
                setTopBarSubTitleEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
        }
        // 左右TextView的显示状态
        int leftTextViewVisibility = ta.getInt(12, -1);
        // Values 0, 4 and 8 match View.VISIBLE, INVISIBLE and GONE; -1 means absent and leaves the
        // view uncreated.
        int rightTextViewVisibility = ta.getInt(13, -1);

        // The title defaults to 0, which matches VISIBLE.
        int titleTextViewVisibility = ta.getInt(14, 0);
        // 副标题
        int subTitleTextViewVisibility = ta.getInt(15, -1);
        // Index 61 holds the second title's visibility, with the same 0/4/8 coding and -1 for
        // absent.
        int secondTitleTextViewVisibility = ta.getInt(61, -1);

        // Visibility here is applied to the TextView, not its container, so the container's
        // padding and click area stay even when the text is GONE.
        switch (leftTextViewVisibility) {
            case 0:
                ensureLeftContainer();
                leftTextView.setVisibility(VISIBLE);
                break;
            case 4:
                ensureLeftContainer();
                leftTextView.setVisibility(INVISIBLE);
                break;
            case 8:
                ensureLeftContainer();
                leftTextView.setVisibility(GONE);
                break;
        }

        // Same mapping for the right button, again applied to the TextView rather than
        // rightContainer.
        switch (rightTextViewVisibility) {
            case 0:
                ensureRightContainer();
                rightTextView.setVisibility(VISIBLE);
                break;
            case 4:
                ensureRightContainer();
                rightTextView.setVisibility(INVISIBLE);
                break;
            case 8:
                ensureRightContainer();
                rightTextView.setVisibility(GONE);
                break;
        }

        // The title already exists, so no ensure call is needed before setting its visibility.
        switch (titleTextViewVisibility) {
            case 0:
                titleTextView.setVisibility(VISIBLE);
                break;
            case 4:
                titleTextView.setVisibility(INVISIBLE);
                break;
            case 8:
                titleTextView.setVisibility(GONE);
                break;
        }

        // This sets the subtitle's visibility directly and does not move the title, unlike
        // setTopBarSubTitleVisibility.
        switch (subTitleTextViewVisibility) {
            case 0:
                ensureSubTitleView();
                subTitleTextView.setVisibility(VISIBLE);
                break;
            case 4:
                ensureSubTitleView();
                subTitleTextView.setVisibility(INVISIBLE);
                break;
            case 8:
                ensureSubTitleView();
                subTitleTextView.setVisibility(GONE);
                break;
        }

        // Same 0/4/8 mapping for the second title; any other value leaves the view as it is.
        switch (secondTitleTextViewVisibility) {
            case 0:
                ensureSecondTitleView();
                secondTitleTextView.setVisibility(VISIBLE);
                break;
            case 4:
                ensureSecondTitleView();
                secondTitleTextView.setVisibility(INVISIBLE);
                break;
            case 8:
                ensureSecondTitleView();
                secondTitleTextView.setVisibility(GONE);
                break;
        }
        // 左容器的padding，仅在设置了任一属性时设置
        if (ta.hasValue(27)
                || ta.hasValue(28)
                || ta.hasValue(29)
                || ta.hasValue(30)
                ) {
            // Any side that is not given becomes 0, replacing the 15dp horizontal default from
            // ensureLeftContainer. Example: giving only a left padding of 10px yields padding 10,
            // 0, 0, 0, so the right-hand 15dp is gone.
            int left = (int) ta.getDimension(27, 0);
            int right = (int) ta.getDimension(28, 0);

            // Arguments follow View.setPadding order (left, top, right, bottom); indices 27 and 28
            // are the horizontal sides, 29 and 30 the vertical ones.
            setTopBarLeftContainerPadding(
                    left,
                    (int) ta.getDimension(29, 0),
                    right,
                    (int) ta.getDimension(30, 0)
            );
        }
        // 右容器的padding，仅在设置了任一属性时设置
        if (ta.hasValue(31)
                || ta.hasValue(32)
                || ta.hasValue(33)
                || ta.hasValue(34)
                ) {
            // Same rule for the right container: indices 31 and 32 are horizontal, 33 and 34
            // vertical, and missing sides become 0.
            int left = (int) ta.getDimension(31, 0);
            int right = (int) ta.getDimension(32, 0);

            setTopBarRightContainerPadding(
                    left,
                    (int) ta.getDimension(33, 0),
                    right,
                    (int) ta.getDimension(34, 0)
            );
        }

        // Title padding is always applied, so absent values set all four sides to 0.
        int titleLeft = (int) ta.getDimension(35, 0);
        int titleRight = (int) ta.getDimension(36, 0);
        int titleTop = (int) ta.getDimension(37, 0);
        int titleBottom = (int) ta.getDimension(38, 0);
        titleTextView.setPadding(titleLeft, titleTop, titleRight, titleBottom);
        // 副标题的padding，仅在设置了任一属性时设置
        if (ta.hasValue(39)
                || ta.hasValue(40)
                || ta.hasValue(41)
                || ta.hasValue(42)
                ) {
            // Subtitle padding uses indices 39 and 40 for the horizontal sides and 41 and 42 for
            // the vertical ones; giving any one of them creates the subtitle.
            int left = (int) ta.getDimension(39, 0);
            int right = (int) ta.getDimension(40, 0);

            setTopBarSubTitlePadding(
                    left,
                    (int) ta.getDimension(41, 0),
                    right,
                    (int) ta.getDimension(42, 0)
            );
        }

        // 第二标题的padding，仅在设置了任一属性时设置
        if (ta.hasValue(57)
                || ta.hasValue(58)
                || ta.hasValue(59)
                || ta.hasValue(60)
                ) {
            // Second-title padding uses indices 57 and 58 for the horizontal sides and 59 and 60
            // for the vertical ones, with missing sides set to 0.
            int left = (int) ta.getDimension(57, 0);
            int right = (int) ta.getDimension(58, 0);

            setTopBarSecondTitlePadding(
                    left,
                    (int) ta.getDimension(59, 0),
                    right,
                    (int) ta.getDimension(60, 0)
            );
        }


        if (ta.hasValue(55)
                || ta.hasValue(56)) {
            // If only one of width or height is given, the other is still applied as 0px.
            int width = (int) ta.getDimension(55, 0);
            int height = (int) ta.getDimension(56, 0);
            setTopBarSecondTitleWidth(width);
            setTopBarSecondTitleHeight(height);
        }

        //标题是否单行显示
        boolean isTitleSignleLine=ta.getBoolean(45,false);
        // Always applied, so an absent attribute turns single-line mode off for the title.
        titleTextView.setSingleLine(isTitleSignleLine);
        // Subtitle single-line mode is changed only when given; otherwise the true set by
        // ensureSubTitleView stays.
        if(ta.hasValue(46)){
            boolean issubTitleSignleLine=ta.getBoolean(46,false);
            setTopBarSubtitleSingleLine(issubTitleSignleLine);
        }

        if (ta.hasValue(47)) {
            // The attribute's presence creates the bar, and its value then chooses VISIBLE or
            // GONE.
            boolean isShow = ta.getBoolean(47, false);
            ensureLoadingBar();
            setTopBarLoadingVisibility(isShow);
        }

        if (ta.hasValue(50)) {
            Drawable drawable = ta.getDrawable(50);
            if (drawable != null) {
                ensureLoadingBar();
                // A styled loading drawable is bounded to a fixed 20dp square, unlike
                // setTopBarLoadingDrawable, which uses the drawable's intrinsic size.
                int size = dipToPx(20);
                drawable.setBounds(0, 0, size, size);
                loadingBar.setIndeterminateDrawable(drawable);
            }
        }

        if (ta.hasValue(48)
                || ta.hasValue(49)) {
            // Same width/height rule as the second title: a missing side is set to 0px.
            int width = (int) ta.getDimension(48, 0);
            int height = (int) ta.getDimension(49, 0);
            setTopBarLoadingWidth(width);
            setTopBarLoadingHeight(height);
        }

        // Drawable paddings at indices 20, 21 and 22 apply to the left, right and title icons
        // respectively.
        if (ta.hasValue(20)) {
            int padding = (int) ta.getDimension(20, 0);
            setTopBarLeftTextViewDrawablePadding(padding);
        }

        if (ta.hasValue(21)) {
            int padding = (int) ta.getDimension(21, 0);
            setTopBarRightTextViewDrawablePadding(padding);
        }

        if (ta.hasValue(22)) {
            int padding = (int) ta.getDimension(22, 0);
            setTopBarTitleTextViewDrawablePadding(padding);
        }

        // Recycling hands the TypedArray back for reuse, so no attribute may be read after this
        // line.
        ta.recycle();
    }

    /**
     * The parameter is a colour resource id, not a colour value; it is resolved through the view's
     * own context.
     */
    private int resolveColor(int color) {
        return getContext().getResources().getColor(color);
    }

    /**
     * Creates the left FrameLayout and its TextView at most once; checking leftTextView guards
     * both because they are always built together.
     */
    private void ensureLeftContainer() {
        if (leftTextView == null) {
            Context context = getContext();
            //left container
            leftContainer = new FrameLayout(context);
            leftContainer.setId(R.id.common_top_bar_left_container);
            leftTextView = new TextView(context);
            // Defaults are 16sp text and the top_bar_left_text colour, which styled attributes or
            // setters may overwrite later.
            leftTextView.setTextSize(16);
            leftTextView.setTextColor(resolveColor(R.color.top_bar_left_text));
            FrameLayout.LayoutParams centerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            centerParam.gravity = Gravity.CENTER;
            leftContainer.addView(leftTextView, centerParam);
            // MATCH_PARENT height makes the whole bar height of this slot clickable, with the text
            // centred inside it.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            addView(leftContainer, lp);
            // Default 15dp horizontal padding; setTopBarLeftContainerPadding replaces all four
            // sides.
            int padding = dipToPx(15);
            leftContainer.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Mirror of ensureLeftContainer, aligned to the parent's right edge and using the
     * top_bar_right_text colour.
     */
    private void ensureRightContainer() {
        if (rightTextView == null) {
            Context context = getContext();
            //right container
            rightContainer = new FrameLayout(context);
            rightContainer.setId(R.id.common_top_bar_right_container);
            rightTextView = new TextView(context);
            rightTextView.setTextSize(16);
            rightTextView.setTextColor(resolveColor(R.color.top_bar_right_text));
            FrameLayout.LayoutParams centerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            centerParam.gravity = Gravity.CENTER;
            rightContainer.addView(rightTextView, centerParam);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            addView(rightContainer, lp);
            int padding = dipToPx(15);
            rightContainer.setPadding(padding, 0, padding, 0);
        }
    }

    // 构造副标题
    private void ensureSubTitleView() {
        // Builds the subtitle once, with single-line END ellipsizing, a 200dp max width and the
        // top_bar_sub_title colour, anchored below the title.
        if (subTitleTextView == null) {
            subTitleTextView = new EmojiconTextView(getContext());
            subTitleTextView.setSingleLine(true);
            subTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleTextView.setMaxWidth(dipToPx(200));
            subTitleTextView.setTextColor(resolveColor(R.color.top_bar_sub_title));
            LayoutParams subParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            subParams.addRule(CENTER_HORIZONTAL);
            subParams.addRule(BELOW, R.id.common_top_bar_title_tv);
            addView(subTitleTextView, subParams);

            // Replacing the title's params drops CENTER_IN_PARENT, so the title moves from the
            // vertical centre to the top, with the subtitle right below it. Any earlier title
            // params, such as a top margin, are discarded.
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(CENTER_HORIZONTAL);
            titleTextView.setLayoutParams(titleParams);
        }
    }
    /**
     * Builds the second title once, vertically centred with a 3dp gap to the right of the title,
     * in the subtitle colour.
     */
    private void ensureSecondTitleView() {
        if (secondTitleTextView == null) {
            secondTitleTextView = new TextView(getContext());
            secondTitleTextView.setTextColor(resolveColor(R.color.top_bar_sub_title));
            LayoutParams subParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            subParams.addRule(RIGHT_OF, R.id.common_top_bar_title_tv);
            subParams.addRule(CENTER_VERTICAL);
            subParams.leftMargin = dipToPx(3);
            addView(secondTitleTextView, subParams);
        }
    }

    /**
     * Builds the progress bar once, vertically centred and ending 15dp before the title.
     */
    private void ensureLoadingBar(){
        if (loadingBar == null) {
            loadingBar = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(LEFT_OF, R.id.common_top_bar_title_tv);
            params.addRule(CENTER_VERTICAL);
            // setMarginEnd exists from API 17 and follows layout direction; older releases get a
            // plain right margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.setMarginEnd(dipToPx(15));
            }else {
                params.rightMargin = dipToPx(15);
            }
            addView(loadingBar, params);
        }
    }

    /**
     * set whole background color
     *
     * @param color color
     */
    public void setTopBarBackgroundColor(@ColorInt int color) {
        this.setBackgroundColor(color);
    }

    /**
     * Relies on ensureLoadingBar having attached the bar with RelativeLayout params. Values are in
     * pixels, and requestLayout makes the change take effect.
     */
    public void setTopBarLoadingHeight( int height){
        ensureLoadingBar();
        LayoutParams lp = (LayoutParams) loadingBar.getLayoutParams();
        lp.height = height;
        loadingBar.requestLayout();
    }

    public void setTopBarLoadingWidth( int width){
        ensureLoadingBar();
        LayoutParams lp = (LayoutParams) loadingBar.getLayoutParams();
        lp.width = width;
        loadingBar.requestLayout();
    }

    /**
     * The bounds come from the drawable's intrinsic size, so the bar shows it at natural size.
     */
    public void setTopBarLoadingDrawable(@DrawableRes int resId) {
        ensureLoadingBar();
        Drawable drawable = ContextCompat.getDrawable(getContext(),resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        loadingBar.setIndeterminateDrawable(drawable);
    }

    /**
     * false gives GONE rather than INVISIBLE, so the bar frees its space next to the title.
     */
    public void setTopBarLoadingVisibility(boolean isShown) {
        ensureLoadingBar();
        loadingBar.setVisibility(isShown ? VISIBLE : GONE);
    }

    /**
     * setHeight fixes an exact height in pixels on the TextView.
     */
    public void setTopBarSecondTitleHeight( int height){
        ensureSecondTitleView();
        secondTitleTextView.setHeight(height);
    }

    /**
     * setWidth fixes an exact width in pixels on the TextView.
     */
    public void setTopBarSecondTitleWidth( int width){
        ensureSecondTitleView();
        secondTitleTextView.setWidth(width);
    }

    /**
     * false gives GONE, so the second title frees its space.
     */
    public void setTopBarSecondTitleVisibility(boolean isShown) {
        ensureSecondTitleView();
        secondTitleTextView.setVisibility(isShown ? VISIBLE : GONE);
    }

    public void setTopBarSecondTitlePadding(int left, int top, int right, int bottom) {
        ensureSecondTitleView();
        secondTitleTextView.setPadding(left,top,right,bottom);
    }

    public void setTopBarSecondTitleTextSize(float size) {
        ensureSecondTitleView();
        secondTitleTextView.setTextSize(size);
    }

    public void setTopBarSecondTitleColor(@ColorInt int color) {
        ensureSecondTitleView();
        secondTitleTextView.setTextColor(color);
    }

    public void setTopBarSecondTitleText(CharSequence text) {
        ensureSecondTitleView();
        secondTitleTextView.setText(text);
    }

    public void setTopBarSecondTitleText(@StringRes int id) {
        ensureSecondTitleView();
        secondTitleTextView.setText(id);
    }

    /**
     * Creates the second title if needed, then replaces its background.
     */
    public void setTopBarSecondTitleBg(Drawable drawable){
        ensureSecondTitleView();
        setViewBackground(secondTitleTextView,drawable);
    }
    public void setTopBarSecondTitleBg(@DrawableRes int resId) {
        ensureSecondTitleView();
        Drawable drawable = ContextCompat.getDrawable(getContext(),resId);
        setViewBackground(secondTitleTextView,drawable);
    }
    /**
     * Creates the second title if needed, so callers always get a non-null view that is already in
     * the bar.
     */
    public TextView getTopBarSecondTitleTv(){
        ensureSecondTitleView();
        return secondTitleTextView;
    }

    /**
     * Calling this getter creates and adds the left container if it does not exist yet.
     */
    public int getTopBarLeftTvColor(){
        ensureLeftContainer();
        return leftTextView.getCurrentTextColor();
    }

    public int getTopBarRightTvColor(){
        ensureRightContainer();
        return rightTextView.getCurrentTextColor();
    }

    public int getTopBarTitleTvColor(){
        return titleTextView.getCurrentTextColor();
    }

    public int getTopBarSubTitleTvColor(){
        ensureSubTitleView();
        return subTitleTextView.getCurrentTextColor();
    }

    /**
     * Width and height come from the last layout pass, so they read 0 before the bar is laid out,
     * including right after this call creates the view.
     */
    public int getTopBarLeftTvWidth(){
        ensureLeftContainer();
        return leftTextView.getWidth();
    }

    public int getTopBarLeftTvHeight(){
        ensureLeftContainer();
        return leftTextView.getHeight();
    }

    public int getTopBarRightTvWidth(){
        ensureRightContainer();
        return rightTextView.getWidth();
    }

    public int getTopBarRightTvHeight(){
        ensureRightContainer();
        return rightTextView.getHeight();
    }

    /**
     * Measured width from the last layout; 0 before the first layout.
     */
    public int getTopBarTitleWidth(){
        return titleTextView.getWidth();
    }

    public int getTopBarTitleHeight(){
        return titleTextView.getHeight();
    }

    public int getTopBarSubtitleWidth(){
        ensureSubTitleView();
        return subTitleTextView.getWidth();
    }

    public int getTopBarSubtitleHeight(){
        ensureSubTitleView();
        return subTitleTextView.getHeight();
    }

    public void setTopBarTitle(CharSequence text) {
        titleTextView.setText(text);
    }

    /**
     * Resolves the text through the stored context field set in initAttributes.
     */
    public void setTopBarTitle(@StringRes int resId) {
        titleTextView.setText(context.getString(resId));
    }

    public CharSequence getTopBarTitle() {
        return titleTextView.getText();
    }

    /**
     * Setting subtitle text creates the view and moves the title to the top edge without the 2dp
     * top margin that setTopBarSubTitleVisibility(true) adds.
     */
    public void setTopBarSubTitle(CharSequence text) {
        ensureSubTitleView();
        subTitleTextView.setText(text);
    }

    public void setTopBarSubTitle(@StringRes int resId) {
        ensureSubTitleView();
        subTitleTextView.setText(context.getString(resId));
    }

    public CharSequence getTopBarSubTitle() {
        ensureSubTitleView();
        return subTitleTextView.getText();
    }

    public CharSequence getTopBarLeftText() {
        ensureLeftContainer();
        return leftTextView.getText();
    }

    public CharSequence getTopBarRightText() {
        ensureRightContainer();
        return rightTextView.getText();
    }

    /**
     * The background goes on the TextView itself; the wrapping container keeps its own.
     */
    public void setTopBarLeftTextViewBackground(Drawable drawable) {
        ensureLeftContainer();
        setViewBackground(leftTextView,drawable);
    }

    public void setTopBarRightTextViewBackground(Drawable drawable) {
        ensureRightContainer();
        setViewBackground(rightTextView,drawable);
    }


    /**
     * false maps to GONE, so the slot frees its space instead of keeping it.
     */
    public void setTopBarLeftContainerVisibility(boolean isShown) {
        setTopBarLeftContainerVisibility(isShown ? VISIBLE : GONE);
    }

    /**
     * set to {@link View#VISIBLE} or {@link View#INVISIBLE} or {@link View#GONE}
     *
     * @param visibility visibility
     */
    public void setTopBarLeftContainerVisibility(int visibility) {
        // Visibility is applied to the container, which hides the click area too, unlike the
        // styled visibility attribute, which targets the TextView.
        ensureLeftContainer();
        leftContainer.setVisibility(visibility);
    }

    public int getTopBarLeftContainerVisibility() {
        ensureLeftContainer();
        return leftContainer.getVisibility();
    }

    public void setTopBarRightContainerVisibility(boolean isShown) {
        setTopBarRightContainerVisibility(isShown ? VISIBLE : GONE);
    }

    /**
     * set to {@link View#VISIBLE} or {@link View#INVISIBLE} or {@link View#GONE}
     *
     * @param visibility visibility
     */
    public void setTopBarRightContainerVisibility(int visibility) {
        ensureRightContainer();
        rightContainer.setVisibility(visibility);
    }

    public int getTopBarRightContainerVisibility() {
        ensureRightContainer();
        return rightContainer.getVisibility();
    }

    public void setTopBarTitleVisibility(int visibility) {
        titleTextView.setVisibility(visibility);
    }


    public void setTopBarSubTitleVisibility(boolean isShowT) {
        setTopBarSubTitleVisibility(isShowT ? VISIBLE : GONE);
    }

    /**
     * Besides the subtitle, this rewrites the title's params: any state except VISIBLE recentres
     * the title in the parent, while VISIBLE pins it to the top with a 2dp top margin above the
     * subtitle. Example: passing INVISIBLE recentres the title even though the subtitle keeps its
     * space.
     */
    public void setTopBarSubTitleVisibility(int visible) {
        ensureSubTitleView();
        subTitleTextView.setVisibility(visible);
        if(!(visible == View.VISIBLE)){
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(CENTER_IN_PARENT);
            titleTextView.setLayoutParams(titleParams);
        }else{
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(CENTER_HORIZONTAL);
            titleParams.topMargin = dipToPx(2);
            titleTextView.setLayoutParams(titleParams);
        }

    }

    public int getTopBarTitleVisibility() {
        return titleTextView.getVisibility();
    }

    public int getTopBarSubTitleVisibility() {
        ensureSubTitleView();
        return subTitleTextView.getVisibility();
    }

    /**
     * The resource id is resolved to text through the stored context before delegating.
     */
    public void setTopBarLeftTextView(int resId, Drawable icon) {
        setTopBarLeftTextView(context.getString(resId), icon);
    }

    /**
     * The icon goes in the start slot and every other compound drawable of the left TextView is
     * cleared.
     */
    public void setTopBarLeftTextView(CharSequence text, Drawable icon) {
        ensureLeftContainer();
        leftTextView.setText(text);
        setTextViewDrawables(leftTextView,icon,null,null,null);
    }

    public void setTopBarLeftTextView(@StringRes int resId) {
        setTopBarLeftTextView(context.getString(resId));
    }

    public void setTopBarLeftTextView(CharSequence text) {
        ensureLeftContainer();
        leftTextView.setText(text);
    }


    /**
     * the icon's size will be it's intrinsic size
     *
     * @param resId icon's res id
     */
    public void setTopBarLeftTextViewIconWithIntrinsicSize(int resId) {
        // The drawable is loaded with ContextCompat through the stored context and then handled by
        // the Drawable overload.
        setTopBarLeftTextViewIconWithIntrinsicSize(ContextCompat.getDrawable(context, resId));
    }

    /**
     * the icon's size will be it's intrinsic size
     *
     * @param icon icon
     */
    public void setTopBarLeftTextViewIconWithIntrinsicSize(Drawable icon) {
        // Replaces every compound drawable with this icon at the start side, sized to its
        // intrinsic bounds.
        ensureLeftContainer();
        setTextViewDrawables(leftTextView,icon,null,null,null);
    }

    /**
     * Sets text and a start-side icon together; the other compound drawable slots are cleared.
     */
    public void setTopBarRightTextView(CharSequence text, Drawable icon) {
        ensureRightContainer();
        rightTextView.setText(text);
        setTextViewDrawables(rightTextView,icon,null,null,null);
    }

    public void setTopBarRightTextView(CharSequence text) {
        ensureRightContainer();
        rightTextView.setText(text);
    }

    public void setTopBarRightTextView(@StringRes int resId) {
        setTopBarRightTextView(context.getString(resId));
    }

    /**
     * the icon's size will be it's intrinsic size
     *
     * @param resId icon's res id
     */
    public void setTopBarRightTextViewIconWithIntrinsicSize(@DrawableRes int resId) {
        setTopBarRightTextViewIconWithIntrinsicSize(ContextCompat.getDrawable(context, resId));
    }

    /**
     * the icon's size will be it's intrinsic size
     *
     * @param icon icon
     */
    public void setTopBarRightTextViewIconWithIntrinsicSize(Drawable icon) {
        ensureRightContainer();
        setTextViewDrawables(rightTextView,icon,null,null,null);
    }

    /**
     * Keeps the title's other three compound drawables and swaps only the right slot;
     * setTextViewDrawables resizes all of them to intrinsic bounds.
     */
    public void setTopBarTitleRightIconWithIntrinsicSize( Drawable drawable) {
        Drawable[] drawables = titleTextView.getCompoundDrawables();
        drawables[2] = drawable;
        setTextViewDrawables(titleTextView,drawables[0],drawables[1],drawables[2],drawables[3]);
    }

    /**
     * Same as the right-icon variant, but swaps index 0, the left slot.
     */
    public void setTopBarTitleLeftIconWithIntrinsicSize( Drawable drawable) {
        Drawable[] drawables = titleTextView.getCompoundDrawables();
        drawables[0] = drawable;
        setTextViewDrawables(titleTextView,drawables[0],drawables[1],drawables[2],drawables[3]);
    }

    /**
     * Sets the four compound drawables at intrinsic size. Before API 17, bounds are set by hand
     * and the absolute setter is used. From 17 on, the relative setter does both, so under
     * right-to-left layout the left argument is drawn at the start, which is the right side.
     */
    private void setTextViewDrawables(TextView tv, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (left != null) {
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            }
            if (right != null) {
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            }
            if (top != null) {
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
            }
            tv.setCompoundDrawables(left, top, right, bottom);
        } else {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    /**
     * setBackground exists from API 16; older releases use setBackgroundDrawable.
     */
    private void setViewBackground(View tv,Drawable drawable){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackgroundDrawable(drawable);
        } else {
            tv.setBackground(drawable);
        }
    }
    /**
     * Unlike the WithIntrinsicSize variants, this passes the icon to setCompoundDrawables as is,
     * so the caller must have set its bounds or it may draw with empty bounds; the other slots are
     * cleared.
     */
    public void setTopBarLeftTextViewIcon(Drawable icon) {
        ensureLeftContainer();
        leftTextView.setCompoundDrawables(icon, null, null, null);
    }

    public void setTopBarRightTextViewIcon(Drawable icon) {
        ensureRightContainer();
        rightTextView.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Same bounds requirement: only the right slot changes, and the new icon keeps whatever bounds
     * it already has.
     */
    public void setTopBarTitleRightIcon( Drawable drawable) {
        Drawable[] drawables = titleTextView.getCompoundDrawables();
        drawables[2] = drawable;
        titleTextView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void setTopBarTitleLeftIcon( Drawable drawable) {
        Drawable[] drawables = titleTextView.getCompoundDrawables();
        drawables[0] = drawable;
        titleTextView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Max width in pixels, replacing the styled value or the 200dp default.
     */
    public void setTopBarTitleMaxWidth(int maxWidth) {
        titleTextView.setMaxWidth(maxWidth);
    }

    public void setTopBarTitleEllipsize(TextUtils.TruncateAt ta) {
        titleTextView.setEllipsize(ta);
    }

    public void setTopBarSubTitleMaxWidth(int maxWidth) {
        ensureSubTitleView();
        subTitleTextView.setMaxWidth(maxWidth);
    }

    public void setTopBarSubTitleEllipsize(TextUtils.TruncateAt ta) {
        ensureSubTitleView();
        subTitleTextView.setEllipsize(ta);
    }

    /**
     * All four sides are in pixels and replace the 15dp default horizontal padding.
     */
    public void setTopBarLeftContainerPadding(int left, int top, int right, int bottom) {
        ensureLeftContainer();
        leftContainer.setPadding(left, top, right, bottom);
    }

    public void setTopBarRightContainerPadding(int left, int top, int right, int bottom) {
        ensureRightContainer();
        rightContainer.setPadding(left, top, right, bottom);
    }

    public void setTopBarTitlePadding(int left, int top, int right, int bottom) {
        titleTextView.setPadding(left, top, right, bottom);
    }

    public void setTopBarSubTitlePadding(int left, int top, int right, int bottom) {
        ensureSubTitleView();
        subTitleTextView.setPadding(left, top, right, bottom);
    }

    public void setTopBarLeftContainerAlpha(float alpha) {
        ensureLeftContainer();
        leftContainer.setAlpha(alpha);
    }

    public void setTopBarRightContainerAlpha(float alpha) {
        ensureRightContainer();
        rightContainer.setAlpha(alpha);
    }

    public void setTopBarTitleAlpha(float alpha) {
        titleTextView.setAlpha(alpha);
    }

    public void setTopBarSubTitleAlpha(float alpha) {
        ensureSubTitleView();
        subTitleTextView.setAlpha(alpha);
    }


    /**
     * sets the click listener of the left container, which wraps the left {@link TextView}
     *
     * @param onClickListener onClickListener
     */
    public void setTopBarLeftContainerOnClickListener(OnClickListener onClickListener) {
        // The listener goes on the container, so the whole padded, full-height slot responds to
        // taps, not only the text.
        ensureLeftContainer();
        leftContainer.setOnClickListener(onClickListener);
    }

    /**
     * sets the click listener of the right container, which wraps the right {@link TextView}
     *
     * @param onClickListener onClickListener
     */
    public void setTopBarRightContainerOnClickListener(OnClickListener onClickListener) {
        ensureRightContainer();
        rightContainer.setOnClickListener(onClickListener);
    }

    /**
     * Size is in sp, matching the division by scaledDensity in readStyledAttributes.
     */
    public void setTopBarLeftTextSize(float size) {
        ensureLeftContainer();
        leftTextView.setTextSize(size);
    }

    /**
     * Size is in sp, and the emoji are sized to the matching pixel value from system metrics.
     * Example: 18sp at scaledDensity 3 gives 54px emoji.
     */
    public void setTopBarTitleTextSize(float size) {
        titleTextView.setTextSize(size);
        titleTextView.setEmojiconSize(spToPx(size));
    }

    public void setTopBarRightTextSize(float size) {
        ensureRightContainer();
        rightTextView.setTextSize(size);
    }

    public void setTopBarLeftTextColor(@ColorInt int color) {
        ensureLeftContainer();
        leftTextView.setTextColor(color);
    }

    public void setTopBarRightTextColor(@ColorInt int color) {
        ensureRightContainer();
        rightTextView.setTextColor(color);
    }

    public void setTopBarTitleTextColor(@ColorInt int color) {
        titleTextView.setTextColor(color);
    }

    /**
     * Same sp-to-pixel pairing as the title, and the call creates the subtitle if needed.
     */
    public void setTopBarSubTitleTextSize(float size) {
        ensureSubTitleView();
        subTitleTextView.setTextSize(size);
        subTitleTextView.setEmojiconSize(spToPx(size));
    }

    public void setTopBarSubTitleTextColor(@ColorInt int color) {
        ensureSubTitleView();
        subTitleTextView.setTextColor(color);
    }

    /**
     * Gap in pixels between the text and its compound icon.
     */
    public void setTopBarLeftTextViewDrawablePadding(int padding) {
        ensureLeftContainer();
        leftTextView.setCompoundDrawablePadding(padding);
    }

    public void setTopBarRightTextViewDrawablePadding(int padding) {
        ensureRightContainer();
        rightTextView.setCompoundDrawablePadding(padding);
    }

    public void setTopBarTitleTextViewDrawablePadding(int padding) {
        titleTextView.setCompoundDrawablePadding(padding);
    }

    /**
     * Disabling the container affects its click handling and state-based drawables; the TextView's
     * own enabled state is left unchanged.
     */
    public void setTopBarLeftContainerEnable(boolean isEnable) {
        ensureLeftContainer();
        leftContainer.setEnabled(isEnable);
    }

    public void setTopBarRightContainerEnable(boolean isEnable) {
        ensureRightContainer();
        rightContainer.setEnabled(isEnable);
    }

    public void setTopBarTitleSingleLine(boolean isSingleLine) {
        titleTextView.setSingleLine(isSingleLine);
    }

    /**
     * Creates the subtitle if needed; true restores the single-line mode that ensureSubTitleView
     * sets by default.
     */
    public void setTopBarSubtitleSingleLine(boolean issubTitleSignleLine){
        ensureSubTitleView();
        subTitleTextView.setSingleLine(issubTitleSignleLine);
    }

    public EmojiconTextView getTopBarSubtitleTv(){
        ensureSubTitleView();
        return subTitleTextView;
    }

    public EmojiconTextView getTopBarTitleTv(){
        return titleTextView;
    }

    public TextView getTopBarLeftTv() {
        ensureLeftContainer();
        return leftTextView;
    }

    public TextView getTopBarRightTv() {
        ensureRightContainer();
        return rightTextView;
    }

    /**
     * Converts dp to pixels using the system display metrics rather than the context's, truncating
     * toward zero. Example: 15dp at density 2.75 gives 41.25, which becomes 41.
     */
    private static int dipToPx(float p) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, p, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Same conversion for sp, truncating toward zero: 18sp at scaledDensity 3 gives 54.
     */
    private static int spToPx(float p) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, p, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Inverse of spToPx without rounding: 54px at scaledDensity 3 gives 18.0.
     */
    private static float pxToSp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
