/*
 * Image view from the android-gif-drawable library that shows a GIF loaded from a file path, or an
 * image resource, and carries an EmotionItem for callers to read back. Each loading method first
 * recycles whatever GifDrawable is currently shown, so the old animation's native memory is freed
 * before the new image is set.
 */
package com.renvozo.shanliao.app.input.emoticon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.model.Emoticon;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifView extends GifImageView {
    private Emoticon emoticon;
    private String emoticonSetUri;
    private EmotionItem emotionItem;

    public GifView(final Context context) {
        super(context);
    }

    public GifView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void release() {
        recycleGifDrawable();
    }

    public Emoticon getEmoticon() {
        return emoticon;
    }

    public String getEmoticonSetUri() {
        return emoticonSetUri;
    }

    public EmotionItem getEmotionItem() {
        return emotionItem;
    }

    public void setEmotionItem(EmotionItem emotionItem) {
        this.emotionItem = emotionItem;
    }

    public void setGif(String path, EmotionItem emotionItem) {
        this.emotionItem = emotionItem;
        // emotionItem is stored before loading, so it is kept even if the file cannot be read.
        try {
            recycleGifDrawable();
            GifDrawable gifDrawable = new GifDrawable(path);
            setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setGif(String path) {
        try {
            recycleGifDrawable();
            GifDrawable gifDrawable = new GifDrawable(path);
            setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setGifResource(int resId) {
        recycleGifDrawable();
        setImageResource(resId);
    }

    public void recycleGifDrawable() {
        Drawable drawable = getDrawable();
        // Only a GifDrawable holds a recyclable animation; a bitmap or any other drawable, and an
        // empty view, are left alone.
        if (drawable != null && drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).recycle();
        }
    }
}
