/*
 * Shows a tip text with an icon and three fireworks, then takes itself away. Making the view
 * visible from a non-visible state waits for the next layout, then slides the view up by 50 dp
 * over 500 ms. When the slide ends, the three FireworkViews start at 0, 250 and 500 ms. The third
 * one's end, or the end of the slide when fireworks are disabled, schedules a fade-out 600 ms
 * later. When the fade-out ends, the TipShownListener is told and the view removes itself from its
 * parent.
 */
package com.renvozo.shanliao.app.chat.mission.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.DisplayUtils;

public class MissionScoreTipView extends FrameLayout implements FireworkView.AnimationEndListener {

    private static final int translationDistance = DisplayUtils.dp(50);

    private TextView tipText;
    private FireworkView firstFirework;
    private FireworkView secondFirework;
    private FireworkView thirdFirework;
    private boolean fireworksEnabled;
    private TipShownListener tipListener;

    public MissionScoreTipView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MissionScoreTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MissionScoreTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated straight into this FrameLayout. The lookups below expect the layout to hold
        // these four ids, with the three fireworks being FireworkViews.
        View root = inflater.inflate(R.layout.chat_ext_relation_score_compound_layout, this, true);
        firstFirework = (FireworkView) root.findViewById(R.id.firework);
        secondFirework = (FireworkView) root.findViewById(R.id.firework2);
        thirdFirework = (FireworkView) root.findViewById(R.id.firework3);
        tipText = (TextView) root.findViewById(R.id.chat_mission_score_tip_tv_id);
        tipText.setMaxWidth(DisplayUtils.dp(200));
        firstFirework.setLineColor(0xfff777a2);
        secondFirework.setLineColor(0xff61c5ff);
        thirdFirework.setLineColor(0xffffae57);
        int len = DisplayUtils.dp(5);
        firstFirework.setMaxLineLength(len);
        secondFirework.setMaxLineLength(len);
        thirdFirework.setMaxLineLength(len);
        tipText.setCompoundDrawablePadding(DisplayUtils.dp(2.5f));
        // Only the third firework reports its end, since it starts last; with equal line length
        // and speed it also finishes last.
        thirdFirework.setAnimationEndListener(this);
        fireworksEnabled = true;
        setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fade_in_anim));
    }

    @Override
    public void setVisibility(int visibility) {
        // The current visibility is read before super.setVisibility changes it. Only a change into
        // VISIBLE starts the entry animation, and repeated VISIBLE calls do not.
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            playEntryAnimation();
        }
        // Runs on every call, including the GONE set by removeFromParent, so the fade-in layout
        // animation plays on the next layout pass.
        scheduleLayoutAnimation();
        super.setVisibility(visibility);
    }

    @Override
    public void onFireworkFinished() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startFadeOut();
            }
        }, 600);
    }

    private void playEntryAnimation() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered until a layout happens while the view is visible,
                // so hiding the view before then delays the slide rather than dropping it.
                if (getVisibility() == VISIBLE) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ObjectAnimator anim = ObjectAnimator.ofFloat(MissionScoreTipView.this, "translationY", 0, -translationDistance);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // With fireworks off, the fade-out is scheduled right after the slide,
                            // through the same 600 ms delay.
                            if (!fireworksEnabled) {
                                MissionScoreTipView.this.onFireworkFinished();
                            } else {
                                firstFirework.startAnimation();
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        secondFirework.startAnimation();
                                    }
                                }, 250);
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        thirdFirework.startAnimation();
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    anim.setDuration(500);
                    anim.start();
                }
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropped on detach, so a listener must be set again after the view is reattached.
        tipListener = null;
    }

    public void startFadeOut() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.chat_ext_relation_score_fade_out_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so that the listener and the removal run after the animation callback
                // returns. The listener is called before removeFromParent because removal can
                // detach the view, and onDetachedFromWindow clears tipListener.
                MissionScoreTipView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tipListener != null) {
                            tipListener.onTipHidden();
                        }
                        removeFromParent();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    public void removeFromParent() {
        ViewGroup viewGroup;
        ViewParent parent = getParent();
        // GONE is set in both cases, and through the overridden setVisibility this also schedules
        // the layout animation.
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
            viewGroup.removeView(this);
            setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * setCompoundDrawables uses the drawable's current bounds, so the icon must already have its
     * bounds set. A null icon shows no drawable.
     */
    public void setupTip(CharSequence content, Drawable icon) {
        tipText.setCompoundDrawables(icon, null, null, null);
        tipText.setText(content);
    }

    public void setFireworkColor(@ColorInt int first, @ColorInt int second, @ColorInt int third) {
        firstFirework.setLineColor(first);
        secondFirework.setLineColor(second);
        thirdFirework.setLineColor(third);
    }

    public void setFireworkMaxLineLength(int len) {
        firstFirework.setMaxLineLength(len);
        secondFirework.setMaxLineLength(len);
        thirdFirework.setMaxLineLength(len);
    }

    /**
     * Read only when the entry slide ends, so a change takes effect if made before then.
     */
    public void setFireworksEnabled(boolean enable) {
        fireworksEnabled = enable;
    }

    public void setTipShownListener(TipShownListener listener) {
        tipListener = listener;
    }

    public interface TipShownListener {

        void onTipHidden();

    }

}
