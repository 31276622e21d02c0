/*
 * Forwards a row click to the adapter's clickListener with the Emotion captured when the row was
 * bound. Nothing happens while no callback is set.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

/**
 * 点击数据.
 *
 */
class EmotionClickListener implements View.OnClickListener {
    /** 持有者. */
    final EmoticonSectionAdapter owner;

    /** 表情数据. */
    final Emotion emotion;

    /**
     * 构造方法.
     */
    EmotionClickListener(EmoticonSectionAdapter owner, Emotion emotion) {
        this.owner = owner;
        this.emotion = emotion;
    }

    @Override
    public void onClick(View view) {
        if (owner.clickListener != null) {
            owner.clickListener.onEmoticonSelected(emotion);
        }
    }
}
