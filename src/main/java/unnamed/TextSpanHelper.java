/*
 * build picks the text once, and the helper then only hands it back through getText.
 */
package unnamed;

import com.selravik.effects.animate.model.EffectMessage;

/**
 * The text a chat tip shows for a text message: the words of an effect message (whose content is
 * its JSON), or the plain content itself.
 */
public class TextSpanHelper {
    private final String text;

    private TextSpanHelper(String text) {
        this.text = text;
    }

    public static TextSpanHelper build(String content) {
        // A null content gives empty text rather than null.
        if (content == null) {
            return new TextSpanHelper("");
        }
        // Only content whose trimmed form starts with "{" is parsed; anything else is taken as
        // plain text. Example: "hi" comes back as "hi", while effect JSON whose text is "hello"
        // gives "hello".
        EffectMessage effect = content.trim().startsWith("{") ? EffectUtils.fromJson(content) : null;
        // If parsing yields null or the effect has no text, the untrimmed content itself is shown.
        return new TextSpanHelper(effect != null && effect.getText() != null ? effect.getText() : content);
    }

    public String getText() {
        return text;
    }
}
