/*
 * Shows a text bubble. bindViews adds an EmojiconTextView to the inherited content card with 16 sp
 * text, black colour and a width cap, and bindContent sets the SummaryChatMessage's summary as the
 * text. A long press on the text opens the presenter's popup through TextLongClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class TextViewHolder extends BaseBubbleViewHolder {
    private EmojiconTextView contentText;

    public TextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        super.bindViews(itemView);
        initTextView();
    }

    private void initTextView() {
        Context context = getContentView().getContext();
        contentText = new EmojiconTextView(context);
        int textSize = ScreenUtils.spToPx(16.0F);
        // Emoji size is given in pixels through spToPx(16.0F), while setTextSize(16) below is in
        // sp.
        contentText.setEmojiconSize(textSize);
        // 将TextView添加到卡片容器里
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentText.setLayoutParams(params);
        // Example: a 1080 px screen with dpToPx(160.0F) returning 480 caps the text at 600 px,
        // beyond which it wraps.
        int maxWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils
                .dpToPx(160.0F);
        contentText.setMaxWidth(maxWidth);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        contentText.setTextSize(16);
        contentCard.addView(contentText);
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        contentText.setOnLongClickListener(new TextLongClickListener(this));
    }

    @Override
    public void bindContent(ChatMessage message) {
        super.bindContent(message);

        // The cast requires a SummaryChatMessage; any other message type throws
        // ClassCastException.
        SummaryChatMessage summaryMessage = (SummaryChatMessage) message;
        setContentText(summaryMessage.getSummary());
    }

    /**
     * 显示文本内容
     */
    private void setContentText(CharSequence content) {
        contentText.setText(content);
        // The movement method is installed only on the first bind and then kept;
        // TextLinkMovementMethod receives the touches on the text.
        if (contentText.getMovementMethod() == null) {
            contentText.setMovementMethod(new TextLinkMovementMethod());
        }
    }
}
