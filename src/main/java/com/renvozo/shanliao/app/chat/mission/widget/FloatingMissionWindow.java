/*
 * Wraps a layout inflated into this FrameLayout as a MissionWindowContract.MissionView. The caller
 * pushes numbers through updateState, which styles the relation day count, formats the progress
 * text and then makes the window visible. setTheme swaps the text container's background, and
 * startBlink/stopBlink switch the blink image between an animated and a static background. Every
 * constructor runs initViews, because all other methods dereference the cached child views.
 */
package com.renvozo.shanliao.app.chat.mission.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.MissionWindowContract;

public class FloatingMissionWindow extends FrameLayout implements MissionWindowContract.MissionView {

    private MissionWindowContract.Presenter presenter;
    private LinearLayout textContainer;
    private TextView relationDayCountView;
    private TextView progressView;
    private ImageView blinkView;

    public FloatingMissionWindow(Context context) {
        super(context);
        initViews(context);
    }

    public FloatingMissionWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FloatingMissionWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root puts the layout's views under this FrameLayout, so the
        // lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_floating_mission_window, this);
        textContainer = (LinearLayout) view.findViewById(R.id.chat_mission_floating_window_text_container_ll);
        relationDayCountView = (TextView) view.findViewById(R.id.chat_relation_day_count_tv);
        progressView = (TextView) view.findViewById(R.id.chat_mission_progress_tv);
        blinkView= (ImageView) view.findViewById(R.id.chat_mission_floating_window_blink_iv);
    }

    private void showProgress(int completed,int total){
        String progress = getContext().getString(R.string.chat_mission_progress, completed, total);
        progressView.setText(progress);
    }

    private void setRelationDayCount(int count){
        Context context = getContext();
        // Caps the count at three digits, so 1500 shows as 999; negative values pass through
        // unchanged.
        count = count > 999 ? 999 : count;
        String countStr = String.valueOf(count);
        String des = context.getString(R.string.chat_mission_day_count, count);
        // The formatted string must contain the count in plain digits; indexOf takes the first
        // match, so the same digits appearing earlier in the text would get the styling instead.
        int start = des.indexOf(countStr);
        int end = start + countStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(des);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.chat_relation_day_count_color)),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same range: the number alone gets its own color and 1.167 times the
        // surrounding text size.
        builder.setSpan(new RelativeSizeSpan(1.167f),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        relationDayCountView.setText(builder);
    }

    @Override
    public void setPresenter(MissionWindowContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hide() {
        // hide uses GONE, so the window gives up its layout space rather than only turning
        // invisible.
        if(getVisibility() == View.VISIBLE)
            setVisibility(View.GONE);
    }

    public void show() {
        if(getVisibility() != View.VISIBLE)
            setVisibility(View.VISIBLE);
    }

    @Override
    public void updateState(int relationDayCount, int completedMissionCount, int totalMissionCount) {
        setRelationDayCount(relationDayCount);
        showProgress(completedMissionCount,totalMissionCount);
        // Every update ends visible, so a hide before updateState does not last past the next
        // update.
        show();
    }

    /*设置主题*/
    @Override
    public void setTheme(int theme) {
        // Theme 1 and any unknown value both get the couple background; only 2 selects the friend
        // background.
        switch (theme){
            case 1:
                textContainer.setBackgroundResource(R.drawable.chat_mission_floating_window_couple_bg);
                break;
            case 2:
                textContainer.setBackgroundResource(R.drawable.chat_mission_floating_window_friend_bg);
                break;
            default:
                textContainer.setBackgroundResource(R.drawable.chat_mission_floating_window_couple_bg);
        }
    }

    @Override
    public void startBlink() {
        blinkView.setBackgroundResource(R.drawable.chat_mission_floating_window_blink);
        // The cast holds only while the chat_mission_floating_window_blink resource is an
        // animation list.
        AnimationDrawable animationDrawable = (AnimationDrawable) blinkView.getBackground();
        animationDrawable.start();
    }

    @Override
    public void stopBlink() {
        // Replacing the background drops the running animation rather than stopping it; startBlink
        // sets a fresh one each time.
        blinkView.setBackgroundResource(R.drawable.chat_mission_floating_window_blink1);
    }
}
