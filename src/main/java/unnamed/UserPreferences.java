/*
 * Static accessors for per-user settings, where each user gets a separate multi-process
 * preferences file named by the user id followed by "user_preference". Named accessors convert the
 * numeric id with String.valueOf and read or write one fixed key. The public generic helpers take
 * the id already as a string and can reach any key. Reads return a fixed or caller-given default
 * when a key is missing, and each write opens an editor for one key and calls apply(). Users share
 * no files, so a value set for one id is invisible to another.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.common.multiproc.sp.MultiProcessSharedPreferences;

import java.util.Set;

public class UserPreferences {

    /**
     * The id is joined to the suffix with no separator, so id 42 maps to the file
     * "42user_preference" and the string form of the id decides which file is used.
     */
    private static SharedPreferences getUserPreferences(String userId) {
        return MultiProcessSharedPreferences.getSharedPreferences(
                AppContextHolder.getContext(),
                userId + "user_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * Key strings must keep their exact spelling, because stored data is found only by them.
     */
    private static final String KEY_SHOW_EXPLORE_RED_DOT = "show_explore_red_rot";

    // 是否显示了探索功能红点
    public static boolean isShowExploreRedDot(long userId) {
        // Defaults to true, so the red dot shows for a user until false is stored for that id.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SHOW_EXPLORE_RED_DOT, true);
    }

    // 记录探索功能红点显示的状态 （ 默认显示红点 ）
    public static void setShowExploreRedDot(long userId, boolean state) {
        // Writes only to this user's file; other users keep their own value.
        putBoolean(String.valueOf(userId), KEY_SHOW_EXPLORE_RED_DOT, state);
    }

    public static final String KEY_SHOW_PUBLISH_MOMENT = "show_publish_moment";

    // 显示发布详情动画
    public static boolean isShowPublishMoment(long userId) {
        // Defaults to true when nothing is stored for the user.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SHOW_PUBLISH_MOMENT, true);
    }

    public static void setShowPublishMoment(long userId, boolean isShow) {
        putBoolean(String.valueOf(userId), KEY_SHOW_PUBLISH_MOMENT, isShow);
    }

    public static final String KEY_SHOW_DETAIL_GESTURE_ANIMATION = "show_detail_gesture_animation";

    // 显示详情手势动画
    public static boolean isShowDetailGestureAnimation(long userId) {
        // Defaults to true when the user has stored nothing.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SHOW_DETAIL_GESTURE_ANIMATION, true);
    }

    public static void setShowDetailGestureAnimation(long userId, boolean isShow) {
        putBoolean(String.valueOf(userId), KEY_SHOW_DETAIL_GESTURE_ANIMATION, isShow);
    }


    public static final String KEY_SEND_MULTI_SEND_TO_MY_CIRCLE = "send_multi_send_to_my_circle";

    // 是否是多次写入朋友圈
    public static void setSendMultiSendToMyCircle(long userId, boolean state) {
        putBoolean(String.valueOf(userId), KEY_SEND_MULTI_SEND_TO_MY_CIRCLE, state);
    }

    // 是否是多次写入朋友圈
    public static boolean isSendMultiSendToMyCircle(long userId) {
        // Defaults to false, unlike the show flags around it.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SEND_MULTI_SEND_TO_MY_CIRCLE, false);
    }

    private static final String KEY_SHOW_PERMISSION_GUIDE_WINDOW = "show_permission_guide_window";

    // 是否显示了权限引导窗
    public static void setShowPermissionGuideWindow(long userId, boolean state) {
        putBoolean(String.valueOf(userId), KEY_SHOW_PERMISSION_GUIDE_WINDOW, state);
    }

    public static boolean isShowPermissionGuideWindow(long userId) {
        // The only isShow accessor in this class whose default is false rather than true.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SHOW_PERMISSION_GUIDE_WINDOW, false);
    }

    private static final String KEY_SHOW_AUTO_DOODLE_TIPS = "show_auto_doodle_tips";

    // 显示一键涂鸦提示
    public static boolean isShowAutoDoodleTips(long userId) {
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SHOW_AUTO_DOODLE_TIPS, true);
    }

    public static void setShowAutoDoodleTips(long userId, boolean state) {
        putBoolean(String.valueOf(userId), KEY_SHOW_AUTO_DOODLE_TIPS, state);
    }

    private static final String KEY_SHOW_NONE_FACE_AUTO_DOODLE_TIPS = "show_none_face_auto_doodle_tips";

    // 显示未识别到人脸时的一键涂鸦提示
    public static boolean isShowNoneFaceAutoDoodleTips(long userId) {
        // Kept under a separate key from the general auto doodle tip; each defaults to true.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SHOW_NONE_FACE_AUTO_DOODLE_TIPS, true);
    }

    public static void setShowNoneFaceAutoDoodleTips(long userId, boolean state) {
        putBoolean(String.valueOf(userId), KEY_SHOW_NONE_FACE_AUTO_DOODLE_TIPS, state);
    }

    private static final String KEY_SHOW_WELCOME_GUIDE = "show_welcome_guide";

    // 是否显示欢迎引导
    public static boolean isShowWelcomeGuide(long userId) {
        // Defaults to true until false is stored for the user.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SHOW_WELCOME_GUIDE, true);
    }

    public static void setShowWelcomeGuide(long userId, boolean state) {
        putBoolean(String.valueOf(userId), KEY_SHOW_WELCOME_GUIDE, state);
    }

    private static final String KEY_SHOW_NEW_SHAKE_GUIDE = "show_new_shake_guide";

    // 是否显示了新的摇一摇
    public static void setShowNewShakeGuide(long userId, boolean state) {
        putBoolean(String.valueOf(userId), KEY_SHOW_NEW_SHAKE_GUIDE, state);
    }

    public static boolean isShowNewShakeGuide(long userId) {
        // Defaults to true for a user with nothing stored.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_SHOW_NEW_SHAKE_GUIDE, true);
    }

    private static final String KEY_VIDEO_CALL_TARGET_FLAG = "video_call_target_flag";

    // 视频聊天目标盒子的标识
    public static void setVideoCallTargetFlag(long userId, String str) {
        putString(String.valueOf(userId), KEY_VIDEO_CALL_TARGET_FLAG, str);
    }

    public static String getVideoCallTargetFlag(long userId) {
        // Returns null when no flag has been stored; the city and root path getters below also
        // default to null.
        return getUserPreferences(String.valueOf(userId)).getString(KEY_VIDEO_CALL_TARGET_FLAG, null);
    }

    private static final String KEY_VIDEO_CALL_CITY_SWITCH = "video_call_city_switch";

    // 视频聊天 同城天使开关
    public static void setVideoCallCitySwitch(long userId, boolean open) {
        putBoolean(String.valueOf(userId), KEY_VIDEO_CALL_CITY_SWITCH, open);
    }

    public static boolean isVideoCallCitySwitch(long userId) {
        // The switch reads as off (false) until it is turned on for the user.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_VIDEO_CALL_CITY_SWITCH, false);
    }

    private static final String KEY_VIDEO_CALL_CITY = "video_call_city";

    // 记录视频聊天 同城天使城市
    public static void setVideoCallCity(long userId, String city) {
        putString(String.valueOf(userId), KEY_VIDEO_CALL_CITY, city);
    }

    public static String getVideoCallCity(long userId) {
        // Returns null when no city has been saved for the user.
        return getUserPreferences(String.valueOf(userId)).getString(KEY_VIDEO_CALL_CITY, null);
    }

    private static final String KEY_VIDEO_CALL_FIRST_OPEN = "video_call_first_open";

    // 记录第一次打开视频chat页面
    public static void setVideoCallFirstOpen(long userId, boolean open) {
        putBoolean(String.valueOf(userId), KEY_VIDEO_CALL_FIRST_OPEN, open);
    }

    public static boolean isVideoCallFirstOpen(long userId) {
        // Defaults to false, unlike isVideoCallFirstAccessFlag, which defaults to true.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_VIDEO_CALL_FIRST_OPEN, false);
    }

    private static final String KEY_PRE_THEME_INIT_FLAG = "key_pre_theme_init_flag";

    // 主题预加载初始化标记
    public static void setKeyPreThemeInitFlag(long userId, boolean flag) {
        putBoolean(String.valueOf(userId), KEY_PRE_THEME_INIT_FLAG, flag);
    }

    public static boolean isKeyPreThemeInitFlag(long userId) {
        // Reads false until the flag is stored as true for this user.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_PRE_THEME_INIT_FLAG, false);
    }

    private static final String KEY_APP_DIR_USER_ROOT_PATH = "app_dir_user_root_path";

    // 用户存放资源文件的目录
    public static void setAppDirUserRootPath(long userId, String rootPath) {
        // Stores the path string for this user; getAppDirUserRootPath reads it back and returns
        // null when unset.
        putString(String.valueOf(userId), KEY_APP_DIR_USER_ROOT_PATH, rootPath);
    }

    public static String getAppDirUserRootPath(long userId) {
        return getUserPreferences(String.valueOf(userId)).getString(KEY_APP_DIR_USER_ROOT_PATH, null);
    }

    private static final String KEY_RP_SCENE_VERSION = "rp_scene_version";

    public static void setRpSceneVersion(long userId, int version) {
        putInt(String.valueOf(userId), KEY_RP_SCENE_VERSION, version);
    }

    public static int getRpSceneVersion(long userId) {
        // Returns 0 when no version has been stored.
        return getUserPreferences(String.valueOf(userId)).getInt(KEY_RP_SCENE_VERSION, 0);
    }

    public static final String KEY_MASK_TIP_START_TIME = "mask_tip_start_time";

    // 马甲开关开始时间
    public static void setMaskTipStartTime(long userId, String startTime) {
        // Stored as given; no format is checked here.
        putString(String.valueOf(userId), KEY_MASK_TIP_START_TIME, startTime);
    }

    public static String getMaskTipStartTime(long userId) {
        // Both mask tip times default to the string "00:00", so an unset start and end read back
        // as equal strings.
        return getUserPreferences(String.valueOf(userId)).getString(KEY_MASK_TIP_START_TIME, "00:00");
    }

    private static final String KEY_MASK_TIP_END_TIME = "mask_tip_end_time";

    // 马甲开关结束时间
    public static void setMaskTipEndTime(long userId, String endTime) {
        putString(String.valueOf(userId), KEY_MASK_TIP_END_TIME, endTime);
    }

    public static String getMaskTipEndTime(long userId) {
        // Falls back to "00:00", the same as the start time.
        return getUserPreferences(String.valueOf(userId)).getString(KEY_MASK_TIP_END_TIME, "00:00");
    }

    private static final String KEY_MASK_THEME_BUTTON_TEXT = "mask_theme_button_text";

    // 按钮弹出窗显示的文案
    public static void setMaskThemeButtonText(long userId, String text) {
        putString(String.valueOf(userId), KEY_MASK_THEME_BUTTON_TEXT, text);
    }

    private static final String KEY_MASK_IS_IN_OPEN_TIME = "mask_is_in_open_time";

    // 当前时间是否在马甲功能开放的时间段
    public static void setMaskIsInOpenTime(long userId, boolean isInOpenTime) {
        // Written as a boolean under its own key for this user.
        putBoolean(String.valueOf(userId), KEY_MASK_IS_IN_OPEN_TIME, isInOpenTime);
    }

    private static final String KEY_VIDEO_CALL_FIRST_ACCESS_FLAG = "video_call_first_access_flag";

    // 记录第一次通话之后打开视频通话页面
    public static boolean isVideoCallFirstAccessFlag(long userId) {
        // Defaults to true for a user with nothing stored.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_VIDEO_CALL_FIRST_ACCESS_FLAG, true);
    }

    // 记录第一次通话之后打开视频通话页面
    public static void setVideoCallFirstAccessFlag(long userId, boolean val) {
        // Storing false here makes isVideoCallFirstAccessFlag read false from then on for this
        // user.
        putBoolean(String.valueOf(userId), KEY_VIDEO_CALL_FIRST_ACCESS_FLAG, val);
    }

    private static final String KEY_MASK_VIDEO_CALL_MUTE_STATE = "mask_video_call_mute_state";

    // 提供给马甲视频通话记录消音状态
    public static void setMaskVideoCallMuteState(long userId, boolean muteState) {
        // Writes the mute state to this user's file; getMaskVideoCallMuteState reads it.
        putBoolean(String.valueOf(userId), KEY_MASK_VIDEO_CALL_MUTE_STATE, muteState);
    }

    public static boolean getMaskVideoCallMuteState(long userId, boolean defaultVal) {
        // Goes through the generic getBoolean with the caller's default instead of a fixed one.
        return getBoolean(String.valueOf(userId), KEY_MASK_VIDEO_CALL_MUTE_STATE, defaultVal);
    }

    private static final String KEY_VIDEO_CALL_MASK_LIST_VERSION = "video_call_mask_list_version";

    // 视频通话马甲列表缓存版本号
    public static void setVideoCallMaskListVersion(long userId, int version) {
        // Stores the version as an int; it is read back through getInt with a caller default.
        putInt(String.valueOf(userId), KEY_VIDEO_CALL_MASK_LIST_VERSION,
                version);
    }

    public static int getVideoCallMaskListVersion(long userId, int defaultVal) {
        // The caller supplies the fallback version, which is returned when none is cached.
        return getInt(String.valueOf(userId),
                KEY_VIDEO_CALL_MASK_LIST_VERSION,
                defaultVal);
    }

    /**
     * The generic helpers take the id as a string and must receive the same form the named
     * accessors build with String.valueOf: "42" reaches the same file as id 42, while "042" opens
     * a different file.
     */
    public static String getString(String userId, String key, String defaultValue) {
        return getUserPreferences(userId).getString(key, defaultValue);
    }

    public static void putString(String userId, String key, String value) {
        // Each put helper opens a fresh editor for a single key and calls apply(), which returns
        // no result to the caller.
        SharedPreferences.Editor edit = getUserPreferences(userId).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Stores the whole set under one key; getRecentContact, or getStringSet on the same file,
     * reads it back.
     */
    public static void putStringSet(String userId, String key, Set<String> value) {
        SharedPreferences.Editor edit = getUserPreferences(userId).edit();
        edit.putStringSet(key, value);
        edit.apply();
    }

    /**
     * Generic reader used by the mask accessors that take a caller default.
     */
    public static boolean getBoolean(String userId, String key, boolean defaultValue) {
        return getUserPreferences(userId).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String userId, String key, boolean value) {
        SharedPreferences.Editor edit = getUserPreferences(userId).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Generic int reader used by getVideoCallMaskListVersion.
     */
    public static int getInt(String userId, String key, int defaultValue) {
        return getUserPreferences(userId).getInt(key, defaultValue);
    }

    public static void putInt(String userId, String key, int value) {
        SharedPreferences.Editor edit = getUserPreferences(userId).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * Used by the time setters; the matching reads call getLong on the preferences directly.
     */
    public static void putLong(String userId, String key, long value) {
        SharedPreferences.Editor edit = getUserPreferences(userId).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    private static final String KEY_MASK_CHAT_PERMISSION_CONFIG = "mask_chat_permission_config";

    public static void setMaskChatPermissionConfig(long userId, boolean state) {
        // Written through the generic putBoolean with the converted id.
        putBoolean(String.valueOf(userId), KEY_MASK_CHAT_PERMISSION_CONFIG, state);
    }

    public static boolean getMaskChatPermissionConfig(long userId, boolean defaultVal) {
        // Returns the caller's default when nothing is stored.
        return getBoolean(String.valueOf(userId), KEY_MASK_CHAT_PERMISSION_CONFIG, defaultVal);
    }

    private static final String KEY_MASK_CHAT_RED_DOT_NEED_SHOW = "mask_chat_red_dot_need_show";

    /**
     * 根据UserId判断tab chat item 底部是否显示小红点
     */
    public static String getMaskChatRedDotNeedShow(long userId, String defaultVal) {
        // The value is kept and returned as a string, with the caller's string default when unset.
        return getString(String.valueOf(userId), KEY_MASK_CHAT_RED_DOT_NEED_SHOW, defaultVal);
    }

    public static void setMaskChatRedDotNeedShow(long userId, String remove) {
        // Writes the given string as is under the red-dot key.
        putString(String.valueOf(userId), KEY_MASK_CHAT_RED_DOT_NEED_SHOW, remove);
    }

    // 使用过给匹配好友加好友之后不再显示
    private static final String KEY_GUIDE_MASK_CALL_ADD_FRIEND = "guide_mask_call_add_friend";

    public static void setGuideMaskCallAddFriend(long userId, boolean used) {
        // Writes this user's flag; isGuideMaskCallAddFriend reads it back.
        putBoolean(String.valueOf(userId), KEY_GUIDE_MASK_CALL_ADD_FRIEND, used);
    }

    public static boolean isGuideMaskCallAddFriend(long userId) {
        // Defaults to false until true is stored for the user.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_GUIDE_MASK_CALL_ADD_FRIEND, false);
    }

    private static final String KEY_REGISTER_ROLE_SELECT_GUIDE = "register_role_select_guide";

    public static boolean isRegisterRoleSelectGuide(long userId) {
        // Defaults to false for a user with nothing stored.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_REGISTER_ROLE_SELECT_GUIDE, false);
    }

    public static void setRegisterRoleSelectGuide(long userId, boolean guide) {
        putBoolean(String.valueOf(userId), KEY_REGISTER_ROLE_SELECT_GUIDE, guide);
    }

    private static final String KEY_FRIENDS_LAST_REQUEST_CP_TIME = "friends_last_request_cp_time";

    // 好友tab的cp请求时间
    public static void setFriendsLastRequestCpTime(long userId, long time) {
        putLong(String.valueOf(userId), KEY_FRIENDS_LAST_REQUEST_CP_TIME, time);
    }

    public static long getFriendsLastRequestCpTime(long userId) {
        // Returns 0 when no request time has been stored for the user.
        return getUserPreferences(String.valueOf(userId)).getLong(KEY_FRIENDS_LAST_REQUEST_CP_TIME, 0L);
    }

    private static final String KEY_SESSION_LAST_REQUEST_RECOMMEND_TIME =
            "session_last_request_recommend_time";

    // session页面的卡片推荐请求时间
    public static void setSessionLastRequestRecommendTime(long userId, long time) {
        putLong(String.valueOf(userId), KEY_SESSION_LAST_REQUEST_RECOMMEND_TIME, time);
    }

    public static long getSessionLastRequestRecommendTime(long userId) {
        // Also returns 0 when unset; it uses a separate key from the friends request time.
        return getUserPreferences(String.valueOf(userId)).getLong(KEY_SESSION_LAST_REQUEST_RECOMMEND_TIME, 0L);
    }

    private static final String KEY_LAST_LIKE_TIME = "last_like_time";

    public static long getLastLikeTime(long userId, long defVal) {
        // The like and be-liked times use separate keys, and both take the caller's fallback.
        return getUserPreferences(String.valueOf(userId)).getLong(KEY_LAST_LIKE_TIME, defVal);
    }

    private static final String KEY_LAST_BE_LIKED_TIME = "last_be_liked_time";

    public static long getLastBeLikedTime(long userId, long defVal) {
        return getUserPreferences(String.valueOf(userId)).getLong(KEY_LAST_BE_LIKED_TIME, defVal);
    }

    public static void setLastLikeTime(long userId, long time) {
        // Pairs with getLastLikeTime; the be-liked time is set separately below.
        putLong(String.valueOf(userId), KEY_LAST_LIKE_TIME, time);
    }

    public static void setLastBeLikedTime(long userId, long time) {
        putLong(String.valueOf(userId), KEY_LAST_BE_LIKED_TIME, time);
    }

    private static final String KEY_SPEAKER_LIKE_RPSCENE_GUIDE = "speaker_like_rpscene_guide";

    // 语音匹配点赞引导
    public static void setSpeakerLikeRpsceneGuide(long userId, boolean guide) {
        // Read back by getSpeakerLikeRpsceneGuide with a caller default.
        putBoolean(String.valueOf(userId), KEY_SPEAKER_LIKE_RPSCENE_GUIDE, guide);
    }

    public static boolean getSpeakerLikeRpsceneGuide(long userId, boolean defVal) {
        // Uses the caller's default rather than a fixed one.
        return getUserPreferences(String.valueOf(userId))
                .getBoolean(KEY_SPEAKER_LIKE_RPSCENE_GUIDE, defVal);
    }

    /**
     * 缓存最近联系人数据
     */
    public static final String KEY_RECENT_CONTACT = "recent_contact";

    public static void setRecentContact(long userId, Set<String> values) {
        // Delegates to putStringSet with the id converted by String.valueOf.
        putStringSet(String.valueOf(userId), KEY_RECENT_CONTACT, values);
    }

    public static Set<String> getRecentContact(long userId) {
        // Returns null, not an empty set, when no contacts were stored.
        return getUserPreferences(String.valueOf(userId))
                .getStringSet(KEY_RECENT_CONTACT, null);
    }

    public static final String KEY_CAMERA_TYPE = "camera_type";

    public static void setCameraType(long userId, int type) {
        // Stores the camera type as an int for this user.
        putInt(String.valueOf(userId), KEY_CAMERA_TYPE, type);
    }

    public static int getCameraType(long userId) {
        // Camera type and flash both default to 1; the front-camera value below defaults to 0.
        return getUserPreferences(String.valueOf(userId)).getInt(KEY_CAMERA_TYPE, 1);
    }

    public static final String KEY_CAMERA_FALSH = "camera_flash";

    public static void setCameraFlash(long userId, int flash) {
        // Stores the flash setting as an int for this user.
        putInt(String.valueOf(userId), KEY_CAMERA_FALSH, flash);
    }

    public static int getCameraFlash(long userId) {
        return getUserPreferences(String.valueOf(userId)).getInt(KEY_CAMERA_FALSH, 1);
    }

    private static final String KEY_CAMERA_IS_FRONT = "camera_is_front";

    public static void setCameraIsFront(long userId, int isFront) {
        putInt(String.valueOf(userId), KEY_CAMERA_IS_FRONT, isFront);
    }

    public static int getCameraIsFront(long userId) {
        // The front-camera value is stored as an int, not a boolean, and reads 0 when unset.
        return getUserPreferences(String.valueOf(userId)).getInt(KEY_CAMERA_IS_FRONT, 0);
    }

    private static final String KEY_INVITATION_NEED_SHOW_CP_TIP = "invitation_need_show_cp_tip";

    public static void setInvitationNeedShowCpTip(long userId, boolean show) {
        putBoolean(String.valueOf(userId), KEY_INVITATION_NEED_SHOW_CP_TIP, show);
    }

    public static boolean isInvitationNeedShowCpTip(long userId) {
        // Defaults to true for a user with nothing stored.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_INVITATION_NEED_SHOW_CP_TIP,
                true);
    }

    private static final String KEY_MIGRATE_DB_COMPAT_CONFIG = "migrate_db_compat_config";

    public static void setMigrateDbCompatConfig(long userId, boolean guide) {
        // Written for this user only; isMigrateDbCompatConfig reads it back.
        putBoolean(String.valueOf(userId), KEY_MIGRATE_DB_COMPAT_CONFIG, guide);
    }

    public static boolean isMigrateDbCompatConfig(long userId) {
        // Defaults to true, so only a stored false makes it read false for a user.
        return getUserPreferences(String.valueOf(userId)).getBoolean(KEY_MIGRATE_DB_COMPAT_CONFIG, true);
    }
}
