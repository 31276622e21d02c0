/*
 * Shows a plain-text message in an emoji-capable text view added to the bubble card. The view is
 * 16 sp text, capped at the screen width minus 160 dp, with a set link color. bind only fills in
 * text for BadgeChatMessage instances. For those it picks the prefix and color, then turns URLs
 * into links for pinned messages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class TextViewHolder2 extends BaseBubbleViewHolder {

    private EmojiconTextView textView;

    public TextViewHolder2(View view) {
        super(view);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        createTextView();
    }

    private void createTextView() {
        Context context = getItemView().getContext();
        textView = new EmojiconTextView(context);
        textView.setTextSize(16.0f);
        textView.setEmojiconSize(ScreenUtils.dipToPxFixed(18.0f));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        textView.setMaxWidth(screenWidth - ScreenUtils.dipToPx(160.0f));
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.chat_recv_url_link_color));
        cardView.addView(textView);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        textView.setOnLongClickListener(new TextLongClickListener2(this));
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        if (message instanceof BadgeChatMessage) {
            bindText((BadgeChatMessage) message);
        }
    }

    private void bindText(BadgeChatMessage message) {
        // Creates the text view here if bindViews has not run yet, so binding never works on a
        // null view.
        if (textView == null) {
            createTextView();
        }
        CharSequence sequence = message.getCaption();
        Context context = textView.getContext();
        // A badge count of 2 puts the chat_plain_text_self_speaking string before the caption and
        // uses the light gray color. Every other count uses black.
        if (message.getBadgeCount() == 2) {
            sequence = context.getString(R.string.chat_plain_text_self_speaking) + sequence;
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_text_gray_light));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        }
        textView.setText(sequence);
        // For pinned messages the text is replaced with a copy that has URL spans. A link movement
        // method is installed only once so that those links respond to taps.
        if (message.isPinned()) {
            SpannableString spanString = UrlMatchUtils.matchUrls(sequence);
            if (textView.getMovementMethod() == null) {
                textView.setMovementMethod(new TextLinkMovementMethod());
            }
            textView.setText(spanString);
        }
    }

}
