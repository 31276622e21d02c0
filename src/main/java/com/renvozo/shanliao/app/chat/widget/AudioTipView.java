/*
 * Shows one of two text, icon and button label sets in the popupwindow_audio_tip layout, and
 * reports switches between the tingtong and mianti modes to an optional OnSwitchAudioModeListener.
 * Becoming visible reads the current mode from AudioModePrefs, stores it as the view's Boolean tag
 * and picks the matching set. Each click flips the tag, swaps the set and notifies the listener,
 * so the tag carries the state between setVisibility and clicks.
 */
package com.renvozo.shanliao.app.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.AudioModePrefs;
import unnamed.OnViewClickListener;

/**
 * 切换听筒和免提的View
 */
public class AudioTipView extends RelativeLayout {
    private TextView contentView;
    private ImageView iconView;
    private TextView buttonView;
    private Context context;

    public AudioTipView(Context context) {
        super(context);
        initView(context);
    }

    public AudioTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.popupwindow_audio_tip, this);
        contentView = (TextView) findViewById(R.id.audio_tip_content);
        buttonView = (TextView) findViewById(R.id.audio_tip_button_tv);
        iconView = (ImageView) findViewById(R.id.tingtong_iv);
        setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Unboxes the tag written in setVisibility(VISIBLE), so the view must have been
                // made visible through that method before any click.
                boolean isTingtong = (boolean) v.getTag();
                // A true tag, which shows the mianti set, flips to false, switches to the tingtong
                // set and reports onSwitchToTingtong; a false tag does the reverse.
                if (isTingtong) {
                    v.setTag(false);
                    showTingtongTip();
                    if(listener != null)
                        listener.onSwitchToTingtong();
                } else {
                    v.setTag(true);
                    showMiantiTip();
                    if(listener != null)
                        listener.onSwitchToMianti();
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE refreshes the content; GONE and INVISIBLE keep the last set and tag.
        if (visibility == VISIBLE) {
            //显示的时候根据当前语音播报模式显示不同的界面
            boolean tingtong = AudioModePrefs.isChatAudioMode(context);
            setTag(tingtong);
            // A true result from isChatAudioMode selects the mianti set and false the tingtong
            // set, the same pairing the click handler uses for each tag value.
            if (!tingtong) {
                showTingtongTip();
            } else {
                showMiantiTip();
            }
        }
        super.setVisibility(visibility);
    }

    private void showTingtongTip() {
        contentView.setText(context.getResources().getString(R.string.audip_play_tip_tingtong));
        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.waifang_icon));
        buttonView.setText(context.getResources().getString(R.string.mianti_butom));
    }

    private void showMiantiTip() {
        contentView.setText(context.getResources().getString(R.string.audip_play_tip_mianti));
        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.tingtong_icon));
        buttonView.setText(context.getResources().getString(R.string.tingtong_butom));
    }

    public interface OnSwitchAudioModeListener {
        void onSwitchToTingtong();
        void onSwitchToMianti();
    }

    /**
     * Stays null until setOnSwitchAudioModeListener is called; without it, clicks still flip the
     * UI.
     */
    private OnSwitchAudioModeListener listener;

    public void setOnSwitchAudioModeListener(OnSwitchAudioModeListener listener){
        this.listener = listener;
    }
}
