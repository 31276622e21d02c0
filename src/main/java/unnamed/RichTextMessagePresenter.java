/*
 * Prepares the display text of a summary message once per message and offers copy and delete from
 * its popup. bind reads the "text" field from the message's ext JSON and caches it with
 * setSummary: ranks 1501 and 1503 go through parseRichText, which turns simple XML markup into a
 * SpannableStringBuilder with link or color spans, and every other rank keeps the raw string. The
 * popup's copy action puts that cached summary on the clipboard.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RichTextMessagePresenter extends AbsMessagePresenter {
    /**
     * The bound message; its summary is the cache that bind fills and onCopy reads.
     */
    SummaryChatMessage textMessage;

    public RichTextMessagePresenter(ChatMediaContract.Presenter view, boolean selectMode, MessageListView.ItemStatusListener listener) {
        super(view, selectMode, listener);
    }

    @Override
    public void bind(ChatMessage data, SpeakerInfo speaker) {
        super.bind(data, speaker);
        textMessage = (SummaryChatMessage) data;

        // 解析summary.
        if (textMessage.getSummary() == null) {
            String content = textMessage.ensureExt();
            if (!TextUtils.isEmpty(content)) {
                try {
                    // If this throws, the summary stays null and the next bind retries the parse.
                    JSONObject object = new JSONObject(content);

                    // optString yields an empty string when "text" is missing, which parseRichText
                    // turns into null.
                    content = object.optString("text");
                    if (textMessage.getRank() == 1501
                            || textMessage.getRank() == 1503
                            ) {
                        // For rank 1501 the text <r><b color="#FF0000">hi</b></r> becomes "hi"
                        // with a red ForegroundColorSpan.
                        CharSequence text = parseRichText(content);
                        // parseRichText returns null for empty or malformed markup, leaving
                        // summary null so the next bind parses again.
                        textMessage.setSummary(text);
                    } else {
                        textMessage.setSummary(content);
                    }
                } catch (JSONException e1) {
                    // no op.
                }
            }
        }
    }

    @Override
    protected void inflateContent(Context context) {
        if (popupWindow == null) {
            // Built once per presenter; copy is the only action besides delete that does anything.
            popupWindow = new MessageActionPopup(context, (MessageEntity) textMessage, true);
            popupWindow.setForwardVisibility(false);
            popupWindow.setCopyVisibility(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.setListener(new MessageActionPopup.MessageActionListener() {

                @Override
                public void onShare(MessageEntity body) {

                }

                @Override
                public void onSave() {

                }

                @Override
                public void onForward(MessageEntity body) {

                }

                @Override
                public void onDelete() {
                    RichTextMessagePresenter.this.onDelete();
                }

                @Override
                public void onCopy() {
                    // Copies the cached summary with a null label; nothing happens if bind never
                    // produced one or no clipboard service is returned.
                    if (textMessage.getSummary() != null) {
                        ClipboardManager cm = (ClipboardManager) view.getItemView().getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setPrimaryClip(ClipData.newPlainText(null, textMessage.getSummary()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Walks the markup with a namespace-aware pull parser and appends one piece per text event.
     */
    private CharSequence parseRichText(String markdown) {
        CharSequence result = null;
        if (!TextUtils.isEmpty(markdown)) {
            try {
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = parserFactory.newPullParser();

                // 解析字符串的XML。
                RichTextSpan span = null;
                StringReader xmlReader = new StringReader(markdown);
                xmlPullParser.setInput(xmlReader);

                int eventType = xmlPullParser.getEventType();
                SpannableStringBuilder sb = new SpannableStringBuilder();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Each start tag begins a fresh span holding only its own url and
                            // color attributes; attributes of enclosing tags are not carried over.
                            span = new RichTextSpan();
                            for (int i = xmlPullParser.getAttributeCount() - 1; i >= 0; --i) {
                                String key = xmlPullParser.getAttributeName(i);
                                if ("url".equals(key)) {
                                    span.url = xmlPullParser.getAttributeValue(i);
                                } else if ("color".equals(key)) {
                                    span.color = xmlPullParser.getAttributeValue(i);
                                }
                            }
                            break;
                        case XmlPullParser.TEXT:
                            // Text before any tag gets a span with no style. End tags never reset
                            // span, so in <r><a url="u">x</a>y</r> the y after </a> is still a
                            // link to u.
                            if (span == null) {
                                span = new RichTextSpan();
                            }
                            span.text = xmlPullParser.getText();
                            sb.append(span.buildSpan());
                            break;
                        default:
                            break;
                    }
                    try {
                        // An IOException while advancing ends the loop but keeps what was built;
                        // an XmlPullParserException from here or from setup is caught below and
                        // leaves the whole result null.
                        eventType = xmlPullParser.next();
                    } catch (IOException e) {
                        break;
                    }
                }
                result = sb;
            } catch (XmlPullParserException ex) {
                // XML结构不完整时不解析。
            }
        }
        return result;
    }

    /**
     * One run of text with the url and color taken from its tag.
     */
    static class RichTextSpan {
        CharSequence text;
        String url;
        String color;
        /**
         * Returns null for empty text, the plain text when neither url nor color is set, and
         * otherwise a SpannableString with one span over the whole text, which also replaces text.
         */
        CharSequence buildSpan() {
            CharSequence span = null;
            CharacterStyle characterStyle = null;
            if (!TextUtils.isEmpty(text)) {
                SpannableString spannableString = new SpannableString(text);
                // URL优先
                if (!TextUtils.isEmpty(url)) {
                    characterStyle = new URLSpan(url);
                }
                // 色彩
                if (!TextUtils.isEmpty(color)) {
                    // A color that Color.parseColor rejects, such as "blue2", falls back to black.
                    int c = Color.BLACK;
                    try {
                        c = Color.parseColor(color);
                    } catch (IllegalArgumentException ex) {
                        // no op.
                    }

                    // With a url present the URLSpan stays the attached span and no
                    // ForegroundColorSpan is made; the parsed color goes only to a local TextPaint
                    // sized with ScreenUtils.spToPx(16).
                    if (characterStyle != null) {
                        TextPaint paint = new TextPaint();
                        paint.setTextSize(ScreenUtils.spToPx(16.0F));
                        paint.setColor(c);
                        ((URLSpan)characterStyle).updateDrawState(paint);
                    } else {
                        characterStyle = new ForegroundColorSpan(c);
                    }
                }

                if (characterStyle != null) {
                    spannableString.setSpan(characterStyle, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text = spannableString;
                    span = spannableString;
                } else {
                    span = this.text;
                }
            }
            return span;
        }

    }
}
