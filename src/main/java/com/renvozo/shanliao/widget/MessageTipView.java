/*
 * Compound view that inflates the chat notice tip layout into itself and exposes its icon, text
 * and timestamp views. Every constructor runs initView, so the three child references are set
 * before any setter is used.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class MessageTipView extends RelativeLayout {
    private Context context;
    private ImageView tipIcon;
    private TextView tipContent;
    private TextView timeStamp;

    public MessageTipView(Context context) {
        super(context);
        this.initView(context);
    }

    public MessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public MessageTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        inflater.inflate(R.layout.chat_notice_tip, this);
        tipIcon = (ImageView)findViewById(R.id.tip_icon_iv);
        tipContent = (TextView)findViewById(R.id.tip_content_tv);
        timeStamp = (TextView)findViewById(R.id.timestamp_tv);
    }

    public ImageView getmMessageTipIcon() {
        return tipIcon;
    }

    public TextView getmTipContent() {
        return tipContent;
    }

    public void setTipIcon(Drawable icon){
        tipIcon.setImageDrawable(icon);
    }

    public void setTipContent(String content){
        tipContent.setText(content);
    }

    public TextView getTimeStampTV() {
        return timeStamp;
    }

    /**
     * Also makes the timestamp visible, so callers need not call showTimeStamp.
     */
    public void setTimeTip(String timestamp){
        timeStamp.setText(timestamp);
        timeStamp.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the timestamp without changing its text; no method of this class hides it.
     */
    public void showTimeStamp(){
        timeStamp.setVisibility(View.VISIBLE);
    }
}
