/*
 * A title bar view that inflates a left label, a right label and a title, and fills them from XML
 * attributes and from setter calls. Icon and text changes for the side labels are posted as
 * runnables to the label's message queue, so they run later on the UI thread rather than inside
 * the call. The runnables reach the labels and flags through the public static accessors. The
 * title is set directly, and click handling is left to listeners the caller attaches.
 */
package com.renvozo.shanliao.app.album.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.TopBarAlignedIconUpdater;
import unnamed.TopBarBackgroundUpdater;
import unnamed.TopBarClickListener;
import unnamed.TopBarIconTextUpdater;
import unnamed.TopBarIconTextVisibilityUpdater;
import unnamed.TopBarRightIconUpdater;
import unnamed.TopBarLeftIconUpdater;
import unnamed.TopBarTextUpdater;

public final class TopBarView extends RelativeLayout {

    private boolean leftEnabled = false;
    private boolean rightEnabled = false;

    public enum LabelPosition {
        LEFT_OF_TEXT,
        RIGHT_OF_TEXT
    }

    private View rootView;
    private TextView leftLabel;
    private TextView rightLabel;
    private TextView titleLabel;

    /**
     * This pair and the getLeftLabel/getRightLabel pair below both return the same live label
     * fields.
     */
    public static TextView leftLabelOf(TopBarView view) {
        return view.leftLabel;
    }

    public static TextView rightLabelOf(TopBarView view) {
        return view.rightLabel;
    }

    public static boolean isRightEnabled(TopBarView view) {
        return view.rightEnabled;
    }

    public static boolean isLeftEnabled(TopBarView view) {
        return view.leftEnabled;
    }

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With this view as root, the inflated layout is attached here and the call returns this
        // view. So rootView and its click listener cover the whole bar.
        rootView = inflate(context, R.layout.top_bar, this);

        if(rootView != null) {
            rootView.setOnClickListener(new TopBarClickListener(this));

            leftLabel = (TextView) rootView.findViewById(R.id.top_bar_left_label);
            rightLabel = (TextView) rootView.findViewById(R.id.top_bar_right_label);
            titleLabel = (TextView) rootView.findViewById(R.id.top_bar_title);

            //获取自定义属性
            if(attrs != null) {
                // The numeric indexes below are positions in the TopBarView styleable array, so
                // they must follow that array's order if attributes are added or reordered.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
                // -1 stands for an absent attribute, and only ids above -1 post an icon update.
                int leftRes = typedArray.getResourceId(0, -1);
                int rightRes = typedArray.getResourceId(6, -1);

                String left = typedArray.getString(1);
                String right = typedArray.getString(5);
                String title = typedArray.getString(4);
                boolean bLeftVisible = typedArray.getBoolean(7, true);
                boolean bRightVisible = typedArray.getBoolean(9, true);

                // A hidden side skips its icon, yet its text from XML is still set below on the
                // GONE label.
                if(bLeftVisible) {
                    if(leftRes > -1) {
                        leftLabel.post(new TopBarLeftIconUpdater(this, context, leftRes));
                    }
                } else {
                    leftLabel.setVisibility(View.GONE);
                }

                if(bRightVisible) {
                    if(rightRes > -1) {
                        rightLabel.post(new TopBarRightIconUpdater(this, context, rightRes));
                    }
                } else {
                    rightLabel.setVisibility(View.GONE);
                }


                if(!TextUtils.isEmpty(left)) {
                    leftLabel.setText(left);
                }

                if(!TextUtils.isEmpty(right)) {
                    rightLabel.setText(right);
                }

                if(!TextUtils.isEmpty(title)) {
                    titleLabel.setText(title);
                }

                // Recycling must come after every read from the array.
                typedArray.recycle();
            }
        }
    }

    /**
     * Posted, not applied at once: getLeftText called right after this still returns the old text
     * until the runnable has run.
     */
    public final void setLeftResource(final String label, final Integer resid) {
    	
    	leftLabel.post(new TopBarIconTextUpdater(this, resid, label));
    }
    
    public final void setLeftText(final String text) {
    	
    	leftLabel.post(new TopBarTextUpdater(this, text));
    }
    
    public final void setLeftBackground(final Integer resid) {
    	
        leftLabel.post(new TopBarBackgroundUpdater(this, resid));
    }

    public final void setRightResource(final String label, final Integer resid) {
    	 
        rightLabel.post(new TopBarIconTextVisibilityUpdater(this, resid, label));
    }

    public final void setRightResource(final String label, final Integer resid, final LabelPosition position){
 	   rightLabel.post(new TopBarAlignedIconUpdater(this, position, resid, label));
    }

    /**
     * Null is ignored but an empty title is applied, unlike the constructor, which skips empty XML
     * titles.
     */
    public final void setTitle(String title) {
        if(title != null) {
            titleLabel.setText(title);
        }
    }

    /**
     * setCompoundDrawables uses the drawables' existing bounds, so callers must set bounds first
     * or the drawables do not show.
     */
    public final void setTitleCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        titleLabel.setCompoundDrawables(left, top, right, bottom);
    }

    public final void setOnLeftClickListener(View.OnClickListener listener) {
        leftLabel.setOnClickListener(listener);
    }

    public final void setOnRightClickListener(View.OnClickListener listener) {
        rightLabel.setOnClickListener(listener);
    }

    /**
     * rLayout_bg is looked up on each call, and the background goes on that inner view, not on the
     * bar itself.
     */
    public void setBgDrawable(int resId) {
        if(rootView != null) {
            View rLayoutBg = rootView.findViewById(R.id.rLayout_bg);
            rLayoutBg.setBackgroundResource(resId);
        }
    }

    public String getLeftText() {
        return leftLabel.getText().toString();
    }


    public String getRightText() { return rightLabel.getText().toString(); }

    public TextView getLeftView() {
        return leftLabel;
    }

    public TextView getRightView(){
        return rightLabel;
    }


    // Field access for the updaters in package unnamed.
    public static TextView getLeftLabel(TopBarView v) { return v.leftLabel; }
    public static TextView getRightLabel(TopBarView v) { return v.rightLabel; }
    public static boolean getLeftEnabled(TopBarView v) { return v.leftEnabled; }
    public static boolean getRightEnabled(TopBarView v) { return v.rightEnabled; }
}
