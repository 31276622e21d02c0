/*
 * Shows a text message in an emoji-capable text view added to the inherited card container. bind
 * passes the message to the parent and, for badge messages, sets the caption and picks the text
 * colour from the badge count. For pinned messages it also replaces the text with a URL-matched
 * version and makes those links clickable.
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

public class TextViewHolder3 extends StatusMessageHolder {
    private EmojiconTextView textView;

    public TextViewHolder3(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        super.bindViews(itemView);
        initTextView();
    }

    private void initTextView() {
        Context context = getItemView().getContext();
        textView = new EmojiconTextView(context);
        textView.setTextSize(16);
        textView.setEmojiconSize(ScreenUtils.spToPx(18));
        ViewGroup.LayoutParams textLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textLp);
        // The maximum width is the screen width less 160 dp. If 160 dp converts to 320 px on a
        // 1080 px screen, lines wrap at 760 px.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int dpToPx = ScreenUtils.dpToPx(160);
        textView.setMaxWidth(screenWidth - dpToPx);
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.chat_send_url_link_color));

        container.addView(textView);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        textView.setOnLongClickListener(new TextLongClickListener3(this));
    }

    @Override
    public void bind(ChatMessage chatMessage) {
        super.bind(chatMessage);

        if (chatMessage instanceof BadgeChatMessage) {
            bindBadgeMessage((BadgeChatMessage) chatMessage);
        }
    }

    private void bindBadgeMessage(BadgeChatMessage message) {
        // Creates the view if bind runs while it is still null.
        if (textView == null) {
            initTextView();
        }

        Context context = textView.getContext();
        CharSequence caption = message.getCaption();

        // A badge count of 2 puts a localized tip before the caption and dims the text; any other
        // count uses full white. The colour is set on every bind because a reused view keeps the
        // last one.
        if (message.getBadgeCount() == 2) {
            String tip = textView.getContext().getString(R.string.chat_plain_text_self_speaking);
            caption = tip + caption;
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_white_70));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_white_100));
        }

        textView.setText(caption);

        // Pinned messages replace the plain text set just above with URL-matched spans. The
        // movement method is installed once and kept for later binds so the links respond to taps.
        if (message.isPinned()) {
            SpannableString urlText = UrlMatchUtils.matchUrls(caption);

            if (textView.getMovementMethod() == null) {
                textView.setMovementMethod(new TextLinkMovementMethod());
            }

            textView.setText(urlText);
        }
    }
}
