/*
 * Public-field holder for image, title, description, type, link and saveAlbum, all strings; unset
 * fields stay null.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class SharePhotoModel implements UnProguard
{
    /** 图片 URL */
    public String image;
    /** 标题 */
    public String title;
    /** 描述 */
    public String description;
    /** 图片或链接 */
    public String type;
    /** 链接 */
    public String link;
    /** 是否需要保存到相册 */
    public String saveAlbum;
}
