/*
 * Turns an emoticon's raw pixel size into the size used to show it when sent, scaling once in the
 * constructor against the current screen width.
 */
package com.renvozo.shanliao.app.emoticon.widget.model;

import unnamed.DisplayUtils;
import unnamed.AppContextHolder;

/**
 * 表情发送时的显示尺寸
 */
public class EmotionPoint {

    public static final int MAX_WIDTH = 480;
    public static final int DEFAULT_WIDTH = 240;
    public static final int DEFAULT_HEIGHT = 240;

    private int height;
    private int width;

    /**
     * The setters change the size without rescaling, and each later autoResizeEmotionPoint call
     * scales by screenWidth/640 again.
     */
    public EmotionPoint(int width, int height) {
        this.height = height;
        this.width = width;
        autoResizeEmotionPoint();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 高度大于DEFAULT_HEIGHT时限定为DEFAULT_HEIGHT，宽度按比例压缩，宽度最大为MAX_WIDTH，最后按屏幕宽度（以640为基准）换算
     **/
    public void autoResizeEmotionPoint() {
        // Example: 300x400 on a 1080-wide screen caps height at 240, width becomes 300*240/400 =
        // 180, then 1080*180/640 = 303 and 1080*240/640 = 405. The division uses the original
        // height only when it exceeds 240, so it is never zero.
        int rawHeight = height;
        if (height == 0) {
            height = EmotionPoint.DEFAULT_HEIGHT;
        }
        if (width == 0) {
            width = EmotionPoint.DEFAULT_WIDTH;
        }
        if (height > DEFAULT_HEIGHT) {
            height = DEFAULT_HEIGHT;
            width = width * height / rawHeight;
        }
        if (width > MAX_WIDTH) {
            width = MAX_WIDTH;
        }

        int screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getApplication());
        width = screenWidth * width / 640;
        height = screenWidth * height / 640;
    }

}
