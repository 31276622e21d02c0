/*
 * Holds one public string per share target, weixin through refresh, plus forward_friend and its
 * content text, weibo_topic, event_id and view_title; all fields are strings with no logic, so
 * unset ones stay null.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class SharePlatformModel implements UnProguard
{
    /**
     * 标识
    微信：weixin； 
    朋友圈：weixin_moment；
    微博：weibo；
    腾讯QQ：qq；
    QQ空间：qzone；
    提取链接：copy；
    刷新：refresh；
     */
    public String weixin;
    public String weixin_moment;
    public String weibo;
    public String qq;
    public String qzone;
    public String copy;
    public String refresh;
    /** 转发给好友 */
    public String forward_friend;
    /** 转发给好友时的文案信息 */
    public String forward_friend_content;
    /** 微博话题 */
    public String weibo_topic;
    /** 统计ID */
    public String event_id;
    /** 视图的title信息 */
    public String view_title;
}
