/*
 * A fixed palette of thirteen avatar colors. Each entry pairs a numeric id with an ARGB color and
 * three drawable resources. Callers turn stored ids back into entries with fromId, pick one with
 * random, or get a translucent form of the color from applyAlpha.
 */
package unnamed;

import com.renvozo.shanliao.R;

import java.util.Random;

public enum AvatarColor {
    RED             (0, 0xFFFF5287, R.drawable.chat_item_red_selector, R.drawable.profile_red, R.drawable.record_item_rose_selector),
    COFFEE          (1, 0xFFE68A63, R.drawable.chat_item_coffe_selector, R.drawable.profile_coffee, R.drawable.record_item_coffee),
    CYAN            (2, 0xFF52D9D5, R.drawable.chat_item_nblue_selector, R.drawable.profile_cyan, R.drawable.record_item_cyan),
    DARK_PURPLE     (3, 0xFF9263FF, R.drawable.chat_item_dpurple_selector, R.drawable.profile_dark_purple, R.drawable.record_item_dpurple),
    LIGHT_PURPLE    (4, 0xFFB98FFF, R.drawable.chat_item_lpurple_selector, R.drawable.profile_light_purple, R.drawable.record_item_lpurple),
    DARK_BLUE       (5, 0xFF6493FF, R.drawable.chat_item_dblue_selector, R.drawable.profile_dark_blue, R.drawable.record_item_dblue),
    LIGHT_BLUE      (6, 0xFF61C5FF, R.drawable.chat_item_lblue_selector, R.drawable.profile_light_blue, R.drawable.record_item_lblue),
    GRAY            (7, 0xFFA7AEBE, R.drawable.chat_item_grey_selector, R.drawable.profile_gray, R.drawable.record_item_lgrey),
    GREEN           (8, 0xFF5FE0A8, R.drawable.chat_item_green_selector, R.drawable.profile_green, R.drawable.record_item_green),
    ORANGE          (9, 0xFFFF9690, R.drawable.chat_item_orange_selector, R.drawable.profile_orange, R.drawable.record_item_orange),
    ORANGE_YELLOW   (10,0xFFFFB258, R.drawable.chat_item_orange_yellow_selector, R.drawable.profile_orange_yellow, R.drawable.record_item_orange_yellow),
    YOLK_YELLOW     (11,0xFFFFCC32, R.drawable.chat_item_yolk_yellow_selector, R.drawable.profile_yolk_yellow, R.drawable.record_item_yolk_yellow),
    PINK            (12,0xFFFF7EC4, R.drawable.chat_item_pink_selector, R.drawable.profile_pink, R.drawable.chat_item_pink);


    /**
     * fromId matches on id. The ids run from 0 to 12 in declaration order, which random relies on.
     */
    int id;
    int color;
    int chatItemDrawable;
    int profileDrawable;
    int recordDrawable;

    AvatarColor(int id, int color, int chatItemDrawable, int profileDrawable, int recordDrawable) {
        this.id = id;
        this.color = color;
        this.chatItemDrawable = chatItemDrawable;
        this.profileDrawable = profileDrawable;
        this.recordDrawable = recordDrawable;
    }

    public int getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    /**
     * Every color here has 0xFF as its alpha byte, so XOR with (0xFF ^ alpha) << 24 replaces that
     * byte with alpha and leaves the RGB bits alone. For example, alpha 0x80 gives a mask of
     * 0x7F000000, which turns 0xFF into 0x80. Only the low eight bits of alpha have any effect.
     */
    public int applyAlpha(int alpha){
        return getColor() ^ ((0xFF ^ alpha) << 24);
    }

    public int getProfileDrawable() {
        return profileDrawable;
    }

    public static int count(){
        return values().length;
    }

    /**
     * Scans values() in order. An id that matches no entry, such as -1 or 13, yields RED rather
     * than null.
     */
    public static AvatarColor fromId(int id){
        for(AvatarColor color : values()){
            if(color.id == id){
                return color;
            }
        }
        return RED;
    }

    /**
     * nextInt(count()) yields 0 to 12, and each of these is an existing id, so the RED fallback is
     * never reached from here. A new Random is created on each call.
     */
    public static AvatarColor random(){
        Random random = new Random();
        int r = random.nextInt(count());
        return fromId(r);
    }

}
