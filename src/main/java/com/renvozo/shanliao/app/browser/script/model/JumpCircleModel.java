/*
 * Holds two public strings, circle_id and owner_id, with no behaviour.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class JumpCircleModel implements UnProguard
{
    /**
     * 圈子ID
     */
    public String circle_id;
    /**
     * 创建圈子的用户ID
     */
    public String owner_id;
}
