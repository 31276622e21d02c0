/*
 * Holds one url, fixed at construction, that identifies a pending popup load.
 */
package com.renvozo.shanliao.app.emoticon.widget.model;

/**
 * The sticker a preview popup is currently loading, by its image url; a load that finishes for
 * another url is stale.
 */
public class EmotionPopTransaction {

    private final String url;

    public EmotionPopTransaction(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
