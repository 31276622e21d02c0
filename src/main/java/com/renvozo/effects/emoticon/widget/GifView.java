/*
 * A GifImageView from the android-gif-drawable library that can carry an EmotionItem and shows
 * either a GIF from a file path or a drawable resource. loadGif, loadGifWithItem and showResource
 * first call recycleGifDrawable on the current image, then set the new one; reset only recycles.
 * emoticon and emoticonSetUri have getters but no setters in this class, so nothing here gives
 * them a value.
 */
package com.renvozo.effects.emoticon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.renvozo.effects.emoticon.model.Emoticon;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 处理Gif图
 */
public class GifView extends GifImageView {

    private EmotionItem emotionItem;
    private Emoticon emoticon;
    private String emoticonSetUri;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void reset() {
        recycleGifDrawable();
    }

    public Emoticon getEmoticon() {
        return emoticon;
    }

    public String getEmoticonSetUri(){
        return emoticonSetUri;
    }

    public EmotionItem getEmotionItem() {
        return emotionItem;
    }

    public void setEmotionItem(EmotionItem item){
        this.emotionItem = item;
    }

    public void loadGifWithItem(String path, EmotionItem item) {

        // The item is stored before loading, so it stays attached even when the GIF cannot be
        // opened.
        emotionItem = item;
        try {
            recycleGifDrawable();
            // GifDrawable(String) decodes the file at that path and throws IOException if it
            // cannot; the exception is caught, its stack trace printed, and no new drawable is
            // set.
            setImageDrawable(new GifDrawable(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadGif(String path) {
        try {
            recycleGifDrawable();
            setImageDrawable(new GifDrawable(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showResource(int resource){
        recycleGifDrawable();
        // Recycles an existing GIF first, so its native frame memory is released before the
        // resource replaces it.
        setImageResource(resource);
    }

    public void recycleGifDrawable() {
        Drawable drawable = getDrawable();
        // recycle releases the GifDrawable's native bitmap, after which it cannot draw again;
        // drawables of any other kind are left alone.
        if (drawable != null && drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).recycle();
        }
    }
}
