package com.renvozo.shanliao.app.mycircles.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text body of a moment: the text, its font size, the sender's colour and an optional effect as
 * an EffectMessage JSON string. Plain text and text with links are marked in the ext attributes
 * ("is_normal_text", "text_contains_url"), as chat messages mark them in their extras; the parcel
 * order after ext is content, font_size, color, effect.
 */
public class TextMomentContentEntity extends BaseMomentContentEntity {

    private String content;
    private int font_size;
    private int color;
    private String effect;

    public TextMomentContentEntity() {
    }

    public TextMomentContentEntity(String content, int fontSize, int color) {
        this.content = content;
        this.font_size = fontSize;
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public int getFontSize() {
        return font_size;
    }

    public int getColor() {
        return color;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public boolean isNormalText() {
        return getBooleanAttrs("is_normal_text");
    }

    public boolean isContainsUrl() {
        return getBooleanAttrs("text_contains_url");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeInt(font_size);
        dest.writeInt(color);
        dest.writeString(effect);
    }

    protected TextMomentContentEntity(Parcel in) {
        super(in);
        content = in.readString();
        font_size = in.readInt();
        color = in.readInt();
        effect = in.readString();
    }

    public static final Parcelable.Creator<TextMomentContentEntity> CREATOR = new Parcelable.Creator<TextMomentContentEntity>() {
        @Override
        public TextMomentContentEntity createFromParcel(Parcel in) {
            return new TextMomentContentEntity(in);
        }

        @Override
        public TextMomentContentEntity[] newArray(int size) {
            return new TextMomentContentEntity[size];
        }
    };
}
