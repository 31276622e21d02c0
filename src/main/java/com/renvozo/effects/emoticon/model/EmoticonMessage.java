/*
 * A mutable data holder for the emoticon attached to one sent message: group and item ids,
 * thumbnail, zip and image URL strings, width and height, audio start and end as longs, and int
 * source, String type and int origin. It has three constructors: empty, ids only, or every field.
 * The accessor names differ from the field names, for example getEmoticonGroupId reads group_id
 * and getThumbUrl reads thumb_url. Unlike Emoticon and EmoticonSet it is not Parcelable, so it
 * cannot be put into a Bundle or Intent as a Parcelable.
 */
package com.renvozo.effects.emoticon.model;

/**
 * 用户发送的每条消息中对应的表情
 */

public class EmoticonMessage {

    private String group_id;
    private String item_id;
    private String thumb_url;
    private String zip_url;
    private String img_url;
    private int width;
    private int height;
    /**
     * audio_start and audio_end are independent longs; nothing in this class relates them to each
     * other or to a unit.
     */
    private long audio_start;
    private long audio_end;
    /**
     * source and origin are plain ints with no named constants in this class, so any value is
     * accepted.
     */
    private int source;
    private String type;
    private int origin;

    public EmoticonMessage() {
    }

    /**
     * Leaves every other field at its Java default: null for the URL strings and type, 0 for
     * width, height, the audio bounds, source and origin.
     */
    public EmoticonMessage(String group_id, String item_id) {
        this.group_id = group_id;
        this.item_id = item_id;
    }

    /**
     * Parameters follow the field order; width, height, source and origin are all ints, so
     * swapping two of them in a call still compiles.
     */
    public EmoticonMessage(String group_id, String item_id, String thumb_url, String zip_url, String img_url, int width, int height, long audio_start, long audio_end, int source, String type, int origin) {
        this.group_id = group_id;
        this.item_id = item_id;
        this.thumb_url = thumb_url;
        this.zip_url = zip_url;
        this.img_url = img_url;
        this.width = width;
        this.height = height;
        this.audio_start = audio_start;
        this.audio_end = audio_end;
        this.source = source;
        this.type = type;
        this.origin = origin;
    }

    /**
     * Reads group_id; the getter and setter pair carries the "Emoticon" prefix while the field
     * does not.
     */
    public String getEmoticonGroupId() {
        return group_id;
    }

    public void setEmoticonGroupId(String group_id) {
        this.group_id = group_id;
    }

    public String getEmoticonItemId() {
        return item_id;
    }

    public void setEmoticonItemId(String item_id) {
        this.item_id = item_id;
    }

    public String getThumbUrl() {
        return thumb_url;
    }

    public void setThumbUrl(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getZipUrl() {
        return zip_url;
    }

    public void setZipUrl(String zip_url) {
        this.zip_url = zip_url;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getAudioStart() {
        return audio_start;
    }

    public void setAudioStart(long audio_start) {
        this.audio_start = audio_start;
    }

    public long getAudioEnd() {
        return audio_end;
    }

    public void setAudioEnd(long audio_end) {
        this.audio_end = audio_end;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }
}
