/*
 * Base data of a sticker pack, read and written through camel-case getters and setters that map
 * onto the snake_case fields. Values are stored exactly as given: no setter checks or converts
 * anything, and the flag-like fields stay ints rather than booleans.
 */
package com.renvozo.shanliao.app.emoticon.widget.model;

/**
 * 表情组的服务器字段, shared by Emotion; field names follow the server's JSON keys.
 */
public abstract class AbsEmotion {

    private long id;
    private long uid;
    private String name;
    private String cover_url;
    private String zip_url;
    private String short_desc;
    private int status;
    /**
     * is_hot and is_slide are int flags, and isHot and isSlide return the raw int, so callers
     * compare it with a value rather than test it as a boolean.
     */
    private int is_hot;
    private int is_slide;
    private String description;
    /**
     * author and author_id are independent: setAuthor leaves author_id unchanged and setAuthorId
     * leaves author unchanged, so the two can disagree.
     */
    private Author author;
    private long author_id;
    private int emo_count;
    /**
     * zip_size and emo_count are plain ints that stay 0 unless set.
     */
    private int zip_size;
    private String source;
    /**
     * create_at, user_id and ver hold whatever was last stored in them, and 0 otherwise.
     */
    private long create_at;
    private long user_id;
    private int ver;
    /** 1: made by the user; anything else: shared. */
    private int origin;
    /** Emotion.STYLE_NORMAL_EMOTICON or Emotion.STYLE_CARD_EMOTICON. */
    private int style;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return cover_url;
    }

    public void setCoverUrl(String coverUrl) {
        this.cover_url = coverUrl;
    }

    public String getZipUrl() {
        return zip_url;
    }

    public void setZipUrl(String zipUrl) {
        this.zip_url = zipUrl;
    }

    public String getShortDesc() {
        return short_desc;
    }

    public void setShortDesc(String shortDesc) {
        this.short_desc = shortDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int isHot() {
        return is_hot;
    }

    public void setIsHot(int isHot) {
        this.is_hot = isHot;
    }

    public int isSlide() {
        return is_slide;
    }

    public void setIsSlide(int isSlide) {
        this.is_slide = isSlide;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public long getAuthorId() {
        return author_id;
    }

    public void setAuthorId(long authorId) {
        this.author_id = authorId;
    }

    public int getEmoCount() {
        return emo_count;
    }

    public void setEmoCount(int emoCount) {
        this.emo_count = emoCount;
    }

    public int getZipSize() {
        return zip_size;
    }

    public void setZipSize(int zipSize) {
        this.zip_size = zipSize;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getCreateAt() {
        return create_at;
    }

    public void setCreateAt(long createAt) {
        this.create_at = createAt;
    }

    public long getUserId() {
        return user_id;
    }

    public void setUserId(long userId) {
        this.user_id = userId;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    /**
     * Unlike the other fields, origin has no setter here, so it keeps its default of 0 unless the
     * field is written directly.
     */
    public int getOrigin() {
        return origin;
    }

    /**
     * The field comment names the two expected constants, but setStyle stores any int without
     * checking.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
