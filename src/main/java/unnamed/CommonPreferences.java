/*
 * Static accessors for app-wide settings that do not depend on a user, all kept in one
 * multi-process preferences file named "common_preference" under the application context. Each
 * getter fetches the preferences object and reads one key with a fixed or caller-given default.
 * Each setter ends in a small typed put helper that opens an editor, writes one value and calls
 * apply(). A few setters and getters are aliases that reach the same key as another method.
 * Doubles are stored as their raw long bits because the store has no double type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.common.multiproc.sp.MultiProcessSharedPreferences;

public class CommonPreferences {

    /**
     * Key strings must keep their exact spelling, including odd ones, because values already saved
     * under a key can only be read back through that same string.
     */
    private static final String KEY_SEND_MULT_DRAFT = "send_mult_draft";
    private static final String KEY_POST_MOMENT_DRAFT = "post_moment_draft";
    private static final String KEY_EFFECT_ID = "effect_id";
    private static final String KEY_CAMA_EFFECT_ID = "carera_effect_id";
    private static final String KEY_PLAY_SOUND_EFFECT = "play_sound_mode";
    private static final String KEY_EMOTICON_DOWNLOAD_TIP = "emoticon_download_tip";
    private static final String KEY_EMOTICON_GROUP_INDEX = "emoticon_group_index";
    private static final String KEY_EMOTICON_PAGE_INDEX = "emoticon_page_index";
    // 离线消息最后一条获取请求的时间戳
    private static final String KEY_OFFLINE_LAST_REQ = "offline_last_req";

    private static final String KEY_COMMO_LATITUDE = "common_latitude";//纬度
    private static final String KEY_COMMO_LONGITUDE = "common_longitude";//经度

    private static final String KEY_SHARE_INVITE_CONFIG = "share_invite_config";
    private static final String KEY_PROMOTION_DATA = "promotion_data";
    private static final String KEY_PROMOTION_SHARE_CONFIG = "promotion_share_config";

    private static final String KEY_PERMISSION_GUIDE_CONFIG = "permission_guide_config";

    /**
     * Looked up again on every access rather than held in a field; every key in this class lives
     * in this one file.
     */
    private static SharedPreferences getPreferences() {
        return MultiProcessSharedPreferences.getSharedPreferences(
                AppContextHolder.getContext(),
                "common_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * Each put helper writes a single key per editor and commits it with apply(), which gives the
     * caller no success or failure result.
     */
    private static void putString(String key, String value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * The only public put helper, so outside callers can write any boolean key into this same
     * file, including keys the named accessors use.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    private static void putInt(String key, int value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    private static void putLong(String key, long value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putLong(key, value);
        edit.apply();
    }

    private static final String KEY_SHOW_CHANGE_FILTER = "guide_show_change_filter";

    public static void setShowChangeFilter(boolean state) {
        putBoolean(KEY_SHOW_CHANGE_FILTER, state);
    }

    public static boolean isShowChangeFilter() {
        // Guide flags like this one default to true, so the guide counts as showable until its
        // setter has stored false.
        return getPreferences().getBoolean(KEY_SHOW_CHANGE_FILTER, true);
    }

    private static final String KEY_SHOW_DOODLE = "guide_show_doodle";

    public static void setShowDoodle(boolean state) {
        putBoolean(KEY_SHOW_DOODLE, state);
    }

    public static boolean isShowDoodle() {
        return getPreferences().getBoolean(KEY_SHOW_DOODLE, true);
    }

    private static final String KEY_SHOW_LONG_PRESS_TO_SHOOT_VIDEO = "guide_show_long_press_to_shoot_video";

    public static void setShowLongPressToShootVideo(boolean state) {
        putBoolean(KEY_SHOW_LONG_PRESS_TO_SHOOT_VIDEO, state);
    }

    public static boolean isShowLongPressToShootVideo() {
        return getPreferences().getBoolean(KEY_SHOW_LONG_PRESS_TO_SHOOT_VIDEO, true);
    }

    private static final String KEY_SELECT_RANDOM_TEXT_ANIMATOR = "guide_show_select_random_text_animator";

    public static void setSelectRandomTextAnimator(int state) {
        putInt(KEY_SELECT_RANDOM_TEXT_ANIMATOR, state);
    }

    public static int getSelectRandomTextAnimator() {
        // Returns 2 when nothing has been stored.
        return getPreferences().getInt(KEY_SELECT_RANDOM_TEXT_ANIMATOR, 2);
    }

    private static final String KEY_SHOW_SELECT_TEXT_ANIMATOR = "guide_show_select_text_animator";

    public static void setShowSelectTextAnimator(boolean state) {
        putBoolean(KEY_SHOW_SELECT_TEXT_ANIMATOR, state);
    }

    public static boolean isShowSelectTextAnimator() {
        return getPreferences().getBoolean(KEY_SHOW_SELECT_TEXT_ANIMATOR, true);
    }


    private static final String KEY_WHEETALK_NEED_UPDATE_PACKAGE = "wheetalk_need_update_package";

    public static void setWheetalkNeedUpdatePackage(boolean state) {
        putBoolean(KEY_WHEETALK_NEED_UPDATE_PACKAGE, state);
    }

    public static boolean isWheetalkNeedUpdatePackage() {
        // Unlike the guide flags above, this flag defaults to false.
        return getPreferences().getBoolean(KEY_WHEETALK_NEED_UPDATE_PACKAGE, false);
    }

    private static final String KEY_WHEETALK_UPDATE_TIME = "wheetalk_update_time";

    public static void setWheetalkUpdateTime(long time) {
        putLong(KEY_WHEETALK_UPDATE_TIME, time);
    }

    public static long getWheetalkUpdateTime() {
        // Returns 0 when no update time has been stored.
        return getPreferences().getLong(KEY_WHEETALK_UPDATE_TIME, 0L);
    }

    private static final String KEY_WHEETALK_UPDATE_NEXT_TIME = "wheetalk_update_next_time";

    public static void setWheetalkUpdateNextTime(boolean state) {
        putBoolean(KEY_WHEETALK_UPDATE_NEXT_TIME, state);
    }

    public static boolean isWheetalkUpdateNextTime() {
        return getPreferences().getBoolean(KEY_WHEETALK_UPDATE_NEXT_TIME, false);
    }

    /**
     * Alias of setWheetalkUpdateNextTime; both write the same key.
     */
    public static void setUpdateNextTime(boolean state) {
        setWheetalkUpdateNextTime(state);
    }

    /**
     * Alias of setWheetalkUpdateTime; the value is read back with getWheetalkUpdateTime.
     */
    public static void setUpdateTime(long time) {
        setWheetalkUpdateTime(time);
    }

    // 多图发送草稿箱数据
    public static void setSendMultDraft(String str) {
        putString(KEY_SEND_MULT_DRAFT, str);
    }

    // 发布详情草稿箱数据
    public static void setPostMomentDraft(String str) {
        putString(KEY_POST_MOMENT_DRAFT, str);
    }

    public static String getPostMomentDraft() {
        return getPreferences().getString(KEY_POST_MOMENT_DRAFT, "");
    }

    public static void setEffectId(int id) {
        putInt(KEY_EFFECT_ID, id);
    }

    public static int getEffectId() {
        // Returns -1 when no effect has been saved; setSelectedEffectId and getSelectedEffectId go
        // through this same key, while the camera effect uses a separate one.
        return getPreferences().getInt(KEY_EFFECT_ID, -1);
    }

    public static void setSelectedEffectId(int id) {
        setEffectId(id);
    }

    public static int getSelectedEffectId() {
        return getEffectId();
    }

    public static void setCameraEffectId(int id) {
        putInt(KEY_CAMA_EFFECT_ID, id);
    }

    public static int getCameraEffectId() {
        // Independent of getEffectId: it reads its own key and also returns -1 when unset.
        return getPreferences().getInt(KEY_CAMA_EFFECT_ID, -1);
    }

    // 播放声音效果
    public static void setPlaySoundMode(int mode) {
        putInt(KEY_PLAY_SOUND_EFFECT, mode);
    }

    public static int getPlaySoundMode() {
        // Returns mode 0 until a mode has been stored.
        return getPreferences().getInt(KEY_PLAY_SOUND_EFFECT, 0);
    }

    // 表情下载tip
    public static void setEmoticonDownloadTip(boolean showEmoticonDownloadTip) {
        putBoolean(KEY_EMOTICON_DOWNLOAD_TIP, showEmoticonDownloadTip);
    }

    public static boolean isEmoticonDownloadTip() {
        return getPreferences().getBoolean(KEY_EMOTICON_DOWNLOAD_TIP, true);
    }

    // 表情组的索引
    public static void setEmoticonGroupIndex(int anInt) {
        putInt(KEY_EMOTICON_GROUP_INDEX, anInt);
    }

    public static int getEmoticonGroupIndex() {
        // Both emoticon indexes start at 0 when nothing is stored.
        return getPreferences().getInt(KEY_EMOTICON_GROUP_INDEX, 0);
    }

    // 表情page的索引
    public static void setEmoticonPageIndex(int anInt) {
        putInt(KEY_EMOTICON_PAGE_INDEX, anInt);
    }

    public static int getEmoticonPageIndex() {
        return getPreferences().getInt(KEY_EMOTICON_PAGE_INDEX, 0);
    }

    public static void setOfflineLastReq(long last) {
        putLong(KEY_OFFLINE_LAST_REQ, last);
    }

    public static long getOfflineLastReq() {
        // Returns 0 until a request time has been saved.
        return getPreferences().getLong(KEY_OFFLINE_LAST_REQ, 0);
    }

    public static void setCommonLatitude(double latitude) {
        // The value is stored as its raw IEEE 754 bit pattern in a long and restored bit for bit
        // by longBitsToDouble; for example, 0.0 is stored as 0L.
        putLong(KEY_COMMO_LATITUDE, Double.doubleToRawLongBits(latitude));
    }

    public static double getCommonLatitude() {
        // When unset, the default is the bits of Double.MIN_VALUE, so the result is the smallest
        // positive double, about 4.9E-324, not 0.0. A stored 0.0 therefore reads back differently
        // from a missing value.
        return Double.longBitsToDouble(getPreferences().getLong(KEY_COMMO_LATITUDE,
                Double.doubleToRawLongBits(Double.MIN_VALUE)));
    }

    public static void setCommonLongitude(double longitude) {
        putLong(KEY_COMMO_LONGITUDE, Double.doubleToRawLongBits(longitude));
    }

    public static double getCommonLongitude() {
        // Uses the same bit encoding and the same Double.MIN_VALUE fallback as the latitude
        // getter.
        return Double.longBitsToDouble(getPreferences().getLong(KEY_COMMO_LONGITUDE,
                Double.doubleToRawLongBits(Double.MIN_VALUE)));
    }

    public static void setShareInviteConfig(String config) {
        putString(KEY_SHARE_INVITE_CONFIG, config);
    }

    public static String getShareInviteConfig(String defaultStr) {
        // Returns the caller's default when nothing is stored; the promotion and permission guide
        // getters below work the same way.
        return getPreferences().getString(KEY_SHARE_INVITE_CONFIG, defaultStr);
    }

    public static void setPromotionData(String data) {
        putString(KEY_PROMOTION_DATA, data);
    }

    public static String getPromotionData(String defaultStr) {
        return getPreferences().getString(KEY_PROMOTION_DATA, defaultStr);
    }

    public static void setPromotionShareConfig(String config) {
        putString(KEY_PROMOTION_SHARE_CONFIG, config);
    }

    public static String getPromotionShareConfig(String defaultStr) {
        return getPreferences().getString(KEY_PROMOTION_SHARE_CONFIG, defaultStr);
    }

    public static void setPermissionGuideConfig(String state) {
        putString(KEY_PERMISSION_GUIDE_CONFIG, state);
    }

    public static String getPermissionGuideConfig(String defaultStr) {
        return getPreferences().getString(KEY_PERMISSION_GUIDE_CONFIG, defaultStr);
    }
}
