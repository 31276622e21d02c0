/*
 * Serializable, cloneable holder for the fields of one push message, with an optional nested
 * PopInfo.
 */
package com.renvozo.pushkit.sdk.info;

import java.io.Serializable;

public class PushInfo implements Serializable, Cloneable {
    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -4867779046804605439L;
    public String id; //消息的id
    public String taskType; // 消息类型
    public String title; //消息标题
    public String desc; //消息内容
    public String uri;
    public String url;
    public String payload;
    public PopInfo popInfo;
    public String sound; //声音信息
    public String attachment; //附加信息
    public String extra; //额外参数

    @Override
    public String toString() {
        if (popInfo == null) {
            String description = " id=" + id + " title=" + title + " uri=" + uri + " url=" + url + "desc=" + desc;
        } else {
            String description = " id=" + id + " title=" + title + " uri=" + uri + " url=" + url + "desc=" + desc + " popInfo={" + popInfo.toString() + "}";
        }
        // The string form is the payload alone, so an instance with no payload prints as null.
        return payload;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the same PopInfo instance with the
     * original.
     */
    @Override
    public PushInfo clone() throws CloneNotSupportedException {
        return (PushInfo) super.clone();
    }
}
