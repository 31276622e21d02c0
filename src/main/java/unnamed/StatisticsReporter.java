/*
 * Sends usage statistics for many app features by calling AnalyticsHelper.onEvent, usually with an
 * event key, a display name and a label. All methods are static and the class holds no fields, so
 * calls need no set-up and can come in any order. Most methods turn their arguments into one
 * label; some send nothing for inputs outside the cases they handle, and some send several events.
 * Some read CommonPreferences, UserManager or FriendManager to choose a label. Call durations go
 * through reportCallDuration, which turns a start time into elapsed milliseconds and passes it to
 * the bucket and total reporters for video or mask calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.bean.FaceEntity;
import com.renvozo.shanliao.app.preview.bean.ThemeEntity;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

/**
 * 多方面统计上报类
 */

public class StatisticsReporter {

    //功能属性:       				事件名称:                    	对应数字:
    //闪字样式:				use_shineword         1001
    //涂鸦样式:				use_drawword          1002
    //图片滤镜使用统计:		filter_used           1003

    //照片美化应用统计
    public static void reportPhotoEffectUsage(String effectId, int filterId, boolean scrawl, boolean normal) {
        // An empty, null or "-1" effectId sends no use_shineword event; the filter and scrawl
        // events below are still checked on their own.
        if (!TextUtils.isEmpty(effectId) && !"-1".equals(effectId)) {
            // The label comes from the stored camera effect setting, not from effectId: when that
            // setting is -1 the fixed random-effect label is sent and effectId is left out.
            if (CommonPreferences.getCameraEffectId() == -1) {
                AnalyticsHelper.onEvent("use_shineword", "闪字样式", "使用随机闪字");
            } else {
                // The label is the text "1001" followed by effectId, so effectId "25" gives
                // "100125".
                AnalyticsHelper.onEvent("use_shineword", "闪字样式", "1001" + effectId);
            }
        }
        // A filterId of 7 gives the label "10037"; a filterId of 0 sends the label "无" instead, so
        // this event is sent on every call.
        if (filterId != 0) {
            AnalyticsHelper.onEvent("filter_used", "图片滤镜使用统计", "1003" + filterId);
        } else {
            AnalyticsHelper.onEvent("filter_used", "图片滤镜使用统计", "无");
        }
        // The scrawl label is always the fixed text "1002000"; no style id is passed in.
        if (scrawl) {
            AnalyticsHelper.onEvent("use_drawword", "涂鸦样式", "1002" + "000");
        }
    }

    //拍摄闪字使用统计
    public static void reportVideoEffectUsage(String effectId, int filterId, boolean normal) {
        // Same effect rules as the photo path, and it also reads the camera effect setting.
        if (!TextUtils.isEmpty(effectId) && !"-1".equals(effectId)) {
            if (CommonPreferences.getCameraEffectId() == -1) {
                AnalyticsHelper.onEvent("use_shineword", "闪字样式", "使用随机闪字");
            } else {
                AnalyticsHelper.onEvent("use_shineword", "闪字样式", "1001" + effectId);
            }
        }

        //视频滤镜使用统计
        if (filterId != 0) {
            // Uses the same filter_used key as the photo path; only the display name differs, so
            // photo and video filters are told apart by that field.
            AnalyticsHelper.onEvent("filter_used", "视频滤镜使用统计", "1003" + filterId);
        } else {
            AnalyticsHelper.onEvent("filter_used", "视频滤镜使用统计", "无");
        }
    }

    //发送涂鸦闪字表情时上报
    public static void reportEmoticonUse(String type, String androidLabelId, boolean isSend) {
        //点击发送的上报
        if (!isSend) {
            // The send click is reported when isSend is false; when it is true only the
            // type-specific event below is sent.
            AnalyticsHelper.onEvent("send", "点击发送", "私聊点击发送");
        }
        //以下是涂鸦、表情、闪字上报
        if ("emoticon".equals(type) || "card_emoticon".equals(type)) {
            //表情事件名称（标识）use_face, 事件显示名称：表情，事件描述：androidLabelId + 性别
            int genderIndex = -1;
            // Maps the current user's gender code to an index: "f" to 1, "m" to 0, "n" to 2, and
            // any other code keeps -1.
            switch (((UserEntity.Gender) null).fromValue(UserManager.getInstance().getGender()).getCode()) {
                case "f":
                    genderIndex = 1;
                    break;
                case "m":
                    genderIndex = 0;
                    break;
                case "n":
                    genderIndex = 2;
                    break;
                default:
                    break;
            }
            // Starts with the unknown text so that index -1 and index 2 both end up as "未知".
            String desc = "未知";
            switch (genderIndex) {
                case 0:
                    desc = "男";
                    break;
                case 1:
                    desc = "女";
                    break;
                case 2:
                    desc = "未知";
                    break;
                default:
                    break;
            }
            // The label joins the label id and the gender text, so id "88" for a user with code
            // "m" gives "88男".
            AnalyticsHelper.onEvent("use_face", "表情", "" + androidLabelId + desc);
        } else if ("doodles".equals(type)) {
            //涂鸦事件名称（标识）use_drawword, 事件显示名称：涂鸦样式，事件描述：id（-1 时上报 1002000）
            AnalyticsHelper.onEvent("use_drawword", "涂鸦样式", "-1".equals(androidLabelId) ? ("1002" + "000") : ("1002" + androidLabelId));
        } else if ("effect".equals(type)) {
            //闪字事件名称（标识）use_shineword, 事件显示名称：闪字样式
            if (CommonPreferences.getEffectId() == -1) {
                // Reads getEffectId, a different setting from the camera effect id used by the
                // photo and video methods.
                AnalyticsHelper.onEvent("use_shineword", "闪字样式", "使用随机闪字");
            } else {
                AnalyticsHelper.onEvent("use_shineword", "闪字样式", "1001" + androidLabelId);
            }
        }
    }

    //单聊&群聊保存照片的点击数
    public static void reportSavePhoto(MessageEntity entity) {
        // Only single and group session types are reported; any other session type sends nothing.
        if (SessionType.SESSION_TYPE_SINGLE.getCode() == entity.getSessionType()) {
            AnalyticsHelper.onEvent("savephoto", "照片保存到手机的点击数", "私聊保存");
        } else if (SessionType.SESSION_TYPE_GROUP.getCode() == entity.getSessionType()) {
            AnalyticsHelper.onEvent("savephoto", "照片保存到手机的点击数", "群聊保存");
        }
    }

    //发现tab页面点击
    public static void reportDiscoverTabClick(String act) {
        AnalyticsHelper.onEvent("dis_tab_click", "发现tab页面点击", act);
    }


    //聊天tab页面点击，10000 上报为小闪
    public static void reportChatTabClick(long userId) {
        // A userId of exactly 10000 is always reported as "小闪", even before any friend lookup.
        if (userId == 10000L) {
            AnalyticsHelper.onEvent("sl_tab_click", "聊天tab页面点击", "小闪");
        } else {
            // Any other user counts as a friend when FriendManager has a record for it, and
            // otherwise as a chat recommendation.
            if (FriendManager.getInstance().getUser(userId) != null) {
                AnalyticsHelper.onEvent("sl_tab_click", "聊天tab页面点击", "好友");
            } else {
                AnalyticsHelper.onEvent("sl_tab_click", "聊天tab页面点击", "单聊推荐");
            }
        }
    }

    //圈子tab页面点击
    public static void reportCircleTabClick() {
        // This and the next four methods share the sl_tab_click key and display name with
        // reportChatTabClick, so only the label separates them.
        AnalyticsHelper.onEvent("sl_tab_click", "聊天tab页面点击", "圈子");
    }

    //打招呼tab页面点击
    public static void reportGreetTabClick() {
        AnalyticsHelper.onEvent("sl_tab_click", "聊天tab页面点击", "打招呼");
    }

    //圈子通知tab页面点击
    public static void reportCircleNoticeTabClick() {
        AnalyticsHelper.onEvent("sl_tab_click", "聊天tab页面点击", "圈子通知");
    }

    //圈子推荐tab页面点击
    public static void reportCircleRecommendTabClick() {
        AnalyticsHelper.onEvent("sl_tab_click", "聊天tab页面点击", "圈子推荐");
    }

    //创建圈子点击
    public static void reportCreateCircleClick() {
        AnalyticsHelper.onEvent("sl_tab_click", "聊天tab页面点击", "创建圈子");
    }

    //朋友tab页面点击
    public static void reportFriendsTabClick(long userId) {
        // Only userId 0 counts as the find-friends entry; every other value, negative ones
        // included, is sent as the find-circle entry.
        if (userId == 0) {
            AnalyticsHelper.onEvent("friends_tab_click", "朋友tab页面点击", "找朋友");
        } else {
            AnalyticsHelper.onEvent("friends_tab_click", "朋友tab页面点击", "找圈子");
        }
    }

    //通讯录tab页面点击
    public static void reportCallLogTabClick() {
        AnalyticsHelper.onEvent("friends_tab_click", "朋友tab页面点击", "通讯录");
    }

    //好友日常区域点击
    public static void reportDailyAreaClick(String act) {
        AnalyticsHelper.onEvent("everyday_act", "好友日常区域点击", act);
    }

    //日常滑动
    public static void reportDailySlide(int type, String direction) {
        // Only types 1 and 2 are reported, each under its own display name; any other type sends
        // nothing.
        switch (type) {
            case 1:
                AnalyticsHelper.onEvent("everyday_slide", "闪聊空间滑动", direction);
                break;
            case 2:
                AnalyticsHelper.onEvent("everyday_slide", "个人空间滑动", direction);
                break;

            default:
                break;
        }
    }

    //浏览个数
    public static void reportDailyBrowseCount(int count) {
        // The count is sent as decimal text, so 12 gives "12".
        AnalyticsHelper.onEvent("everyday_browse", "好友日常feed流日常浏览个数", String.valueOf(count));
    }

    //添加发布日常保存照片数
    public static void reportEdSavePhoto() {
        // Uses the key-only overload of onEvent, with no display name or label.
        AnalyticsHelper.onEvent("ed_savephoto");
    }

    //群发同时发布日常
    public static void reportMassReleaseDaily(boolean isClick) {
        // The choice is sent as the label "是" for true and "否" for false.
        AnalyticsHelper.onEvent("mass_release_ed", "群发同时发布日常", isClick ? "是" : "否");
    }

    //底部主菜单点击
    public static void reportBottomTabClick(String tabName) {
        AnalyticsHelper.onEvent("bottomtab_click", "底部tab菜单点击", tabName);
    }

    //图片尺寸统计
    public static void reportPicSize(int type, String size) {
        // Type 1 reports chat image size and type 2 daily image size; any other type sends
        // nothing.
        switch (type) {
            case 1:
                AnalyticsHelper.onEvent("pic_size", "聊天图片尺寸", size);
                break;
            case 2:
                AnalyticsHelper.onEvent("pic_size", "日常图片尺寸", size);
                break;

            default:
                break;
        }
    }

    //各添加好友方式icon点击
    public static void reportAddFriendIconClick(String name) {
        AnalyticsHelper.onEvent("add_friends_icon_click", "各添加好友方式icon点击", name);
    }

    //表情仓库入口点击
    public static void reportEmoticonWarehouseClick(String act) {
        AnalyticsHelper.onEvent("ex_warehouse_entrance_click", "表情仓库入口点击", act);
    }

    //各个分享icon的点击
    public static void reportShareClick(String p, boolean isDoodle) {
        // The doodle share page and the general share page use different event keys but the same
        // label p.
        if (isDoodle) {
            AnalyticsHelper.onEvent("scrawl_share_click", "涂鸦分享页面点击行为", p);
        } else {
            AnalyticsHelper.onEvent("sl_share_click", "分享闪聊页面点击行为", p);
        }
    }

    //各个分享icon点击
    public static void reportMassPageShareClick(String p) {
        AnalyticsHelper.onEvent("masspg_share_click", "群发页各分享icon点击", p);
    }

    //发现页banner点击
    public static void reportDiscoverBannerClick(String p) {
        AnalyticsHelper.onEvent("dispg_banner_click", "发现页banner点击", p);
    }


    //性别
    public static void reportMaskChatTarget(String origin, String target) {
        // Nothing is sent when either value is null or when the target is unchanged, so only a
        // real change of target is counted.
        if (origin == null || target == null || origin.equals(target)) {
            return;
        }
        // Only the codes "f", "m" and "n" map to a label; any other target code sends nothing.
        switch (target) {
            case "f":
                AnalyticsHelper.onEvent("mask_chat_settings", "视频聊天对象", "女生");
                break;
            case "m":
                AnalyticsHelper.onEvent("mask_chat_settings", "视频聊天对象", "男生");
                break;
            case "n":
                AnalyticsHelper.onEvent("mask_chat_settings", "视频聊天对象", "不限");
                break;

            default:
                break;
        }
    }

    //城市开关
    public static void reportCityToggle(boolean before, boolean current) {
        // Sends only when the toggle state changed, and the label gives the new state.
        if (before != current) {
            if (current) {
                AnalyticsHelper.onEvent("mask_chat_settings", "城市开关", "开启");
            } else {
                AnalyticsHelper.onEvent("mask_chat_settings", "城市开关", "关闭");
            }
        }
    }

    //前后置
    public static void reportCameraFacing(boolean isFront) {
        if (isFront) {
            AnalyticsHelper.onEvent("mask_chat_act", "摄像头前后置", "前置");
        } else {
            AnalyticsHelper.onEvent("mask_chat_act", "摄像头前后置", "后置");
        }
    }

    //静音
    public static void reportMuteToggle(boolean open) {
        if (open) {
            AnalyticsHelper.onEvent("mask_chat_act", "静音", "开");
        } else {
            AnalyticsHelper.onEvent("mask_chat_act", "静音", "关");
        }
    }

    //面具聊天应用统计
    public static void reportMaskUsedChat(String id) {
        // The id "-1001" is reported as the label "无"; any other id is sent unchanged as the
        // label.
        if (!id.equals("-1001")) {
            AnalyticsHelper.onEvent("mask_used_1", "面具聊天面具应用统计", id);
        } else {
            AnalyticsHelper.onEvent("mask_used_1", "面具聊天面具应用统计", "无");
        }
    }

    //视频聊天应用统计
    public static void reportMaskUsedVideo(String id) {
        if (!id.equals("-1001")) {
            AnalyticsHelper.onEvent("mask_used_2", "视频聊天面具应用统计", id);
        } else {
            AnalyticsHelper.onEvent("mask_used_2", "视频聊天面具应用统计", "无");
        }
    }

    //我tab页面点击
    public static void reportMeTabClick(String p) {
        AnalyticsHelper.onEvent("me_tab_click", "我tab页面点击", p);
    }

    //活动页分享QQ好友统计支持统计
    public static void reportH5ShareQq(int id) {
        // An id of -1001 sends nothing; this check repeats in each of the H5 share methods below.
        if (id != -1001) {
            AnalyticsHelper.onEvent("h5_share_qqfriend_click", "h5活动页分享QQ好友点击", String.valueOf(id));
        }
    }

    //活动页分享QQ空间统计支持统计
    public static void reportH5ShareQzone(int id) {
        if (id != -1001) {
            AnalyticsHelper.onEvent("h5_share_qzone_click", "h5活动页分享QQ空间点击", String.valueOf(id));
        }
    }

    //活动页分享微信好友统计支持统计
    public static void reportH5ShareWechat(int id) {
        if (id != -1001) {
            AnalyticsHelper.onEvent("h5_share_wechat_click", "h5活动页分享微信好友点击", String.valueOf(id));
        }
    }

    //活动页分享朋友圈统计支持统计
    public static void reportH5ShareMoments(int id) {
        if (id != -1001) {
            AnalyticsHelper.onEvent("h5_share_moments_click", "h5活动页分享朋友圈点击", String.valueOf(id));
        }
    }

    //活动页分享微博统计支持统计
    public static void reportH5ShareWeibo(int id) {
        if (id != -1001) {
            AnalyticsHelper.onEvent("h5_share_weibo_click", "h5活动页分享微博点击", String.valueOf(id));
        }
    }

    //活动页取消统计支持统计
    public static void reportH5ShareCancel(int id) {
        if (id != -1001) {
            AnalyticsHelper.onEvent("h5_share_cancel_click", "h5活动页取消点击", String.valueOf(id));
        }
    }

    //清除会话列表点击
    public static void reportClearConversationList(String type) {
        AnalyticsHelper.onEvent("clear_con_list", "清除会话列表", type);
    }

    //清除所有聊天记录点击
    public static void reportClearAllChats(String type) {
        AnalyticsHelper.onEvent("clear_all_chat_records", "清除所有聊天记录", type);
    }

    //清除缓存数据点击
    public static void reportClearCache(String type) {
        AnalyticsHelper.onEvent("clear_cache_data", "清除缓存数据", type);
    }

    //聊天窗口-'+'点击行为统计
    public static void reportChatPlusClick(String chatRoom) {
        AnalyticsHelper.onEvent("chatwin_plus_act", "聊天窗口-'+'点击行为", chatRoom);
    }

    //自动涂鸦编辑页点击
    public static void reportAutoScrawlPage(String chatRoom) {
        AnalyticsHelper.onEvent("auto_scrawl_act", "自动涂鸦编辑页", chatRoom);
    }

    //涂鸦编辑操作点击
    public static void reportAutoScrawlEdit(String chatRoom) {
        AnalyticsHelper.onEvent("auto_scrawl_act", "自动涂鸦编辑操作", chatRoom);
    }

    //底栏各按钮点击
    public static void reportAutoScrawlBottomClick(String chatRoom) {
        AnalyticsHelper.onEvent("auto_scrawl_act", "底栏各按钮点击", chatRoom);
    }

    //各分类icon点击
    public static void reportAutoScrawlCategoryClick(String chatRoom) {
        AnalyticsHelper.onEvent("auto_scrawl_act", "各分类icon点击", chatRoom);
    }

    //手动涂鸦编辑页
    public static void reportManualScrawlPage(String chatRoom) {
        AnalyticsHelper.onEvent("auto_scrawl_act", "手动涂鸦编辑页", chatRoom);
    }

    //空函数-未上报
    public static void ignoreTabEvent(String act) {

    }

    //空函数---未上报
    public static void ignoreEvent(String act) {

    }

    //自动涂鸦应用统计
    public static void reportScrawlUsedDaily(boolean isDraw, int lastCateId, ThemeEntity themeEntity, String[] lastIds, FaceEntity faceEntity) {
        if (isDraw) {
            if (lastCateId > 0 && lastIds != null && lastIds.length > 0) {
                for (int i = 0; i < lastIds.length; i++) {
                    // Sends one event per entry of lastIds, each label being the theme id followed
                    // by that entry as text, so theme id 3 and entry "12" give "312".
                    AnalyticsHelper.onEvent("scrawl_used_daily", "自动涂鸦应用统计_日常", String.valueOf(themeEntity.getId() + lastIds[i]));
                }
            } else if (lastCateId == 0 && faceEntity != null) {
                AnalyticsHelper.onEvent("scrawl_used_daily", "自动涂鸦应用统计_日常", String.valueOf(themeEntity.getId() + faceEntity.getId()));
            }
        }
    }

    //自动涂鸦应用统计，type 为 1、7、5 时按私聊上报，为 2 时按群发上报
    public static void reportScrawlUsedChat(boolean isDraw, int type, int lastCateId, ThemeEntity themeEntity, String[] lastIds, FaceEntity faceEntity) {
        // Nothing is sent unless a drawing was made and a theme is present.
        if (isDraw && themeEntity != null) {
            if (lastCateId > 0 && lastIds != null && lastIds.length > 0) {
                for (int i = 0; i < lastIds.length; i++) {
                    // Types 1, 5 and 7 are sent as private chat and type 2 as mass send; any other
                    // type sends nothing, though the loop still runs over every id.
                    if (type == 1
                            || type == 7
                            || type == 5) {
                        AnalyticsHelper.onEvent("scrawl_used_chat", "自动涂鸦应用统计_私聊", String.valueOf(themeEntity.getId() + lastIds[i]));
                    } else if (type == 2) {
                        AnalyticsHelper.onEvent("scrawl_used_chat", "自动涂鸦应用统计_群发", String.valueOf(themeEntity.getId() + lastIds[i]));
                    }
                }
            } else if (lastCateId == 0 && faceEntity != null) {
                // With category 0 a single event is built from the face entity, and the same type
                // rules apply as in the loop above.
                if (type == 1 || type == 7
                        || type == 5) {
                    AnalyticsHelper.onEvent("scrawl_used_chat", "自动涂鸦应用统计_私聊", String.valueOf(themeEntity.getId() + faceEntity.getId()));
                } else if (type == 2) {
                    AnalyticsHelper.onEvent("scrawl_used_chat", "自动涂鸦应用统计_群发", String.valueOf(themeEntity.getId() + faceEntity.getId()));
                }
            }
        }
    }

    /**
     * 匹配聊天时长统计 单位保留整数
     *
     * @param duration 聊天开始时间 单位毫秒
     */
    public static void reportCallDuration(long duration, boolean isVideo) {
        // The parameter arrives as a start time in milliseconds and is replaced here by the time
        // elapsed until now.
        duration = System.currentTimeMillis() - duration;
        if (isVideo) {
            // Each call sends two events: a bucket event and a total-time event for the same call.
            reportVideoCallDurationBucket(duration);
            reportVideoCallTotalDuration(duration);
        } else {
            reportMaskCallDurationBucket(duration);
            reportMaskCallTotalDuration(duration);
        }
    }

    public static void reportVideoCallDurationBucket(long duration) {
        // Milliseconds are divided down to whole seconds, so 90500 ms becomes 90 seconds.
        duration = (int) (duration / 1000);
        // Each bucket excludes its lower bound and includes its upper one: 60 seconds is "0-1min"
        // and 61 is "1-5min". Zero or negative seconds match no bucket and send nothing.
        if (duration > 0 && duration <= 1 * 60 * 1) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "0-1min");
        } else if (duration > 1 * 60 * 1 && duration <= 1 * 60 * 5) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "1-5min");
        } else if (duration > 1 * 60 * 5 && duration <= 1 * 60 * 10) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "5-10min");
        } else if (duration > 1 * 60 * 10 && duration <= 1 * 60 * 15) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "10-15min");
        } else if (duration > 1 * 60 * 15 && duration <= 1 * 60 * 20) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "15-20min");
        } else if (duration > 1 * 60 * 20 && duration <= 1 * 60 * 30) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "20-30min");
        } else if (duration > 1 * 60 * 30 && duration <= 1 * 60 * 40) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "30-40min");
        } else if (duration > 1 * 60 * 40 && duration <= 1 * 60 * 50) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "40-50min");
        } else if (duration > 1 * 60 * 50 && duration <= 1 * 60 * 60) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "50-60min");
        } else if (duration > 1 * 60 * 60) {
            AnalyticsHelper.onEvent("video_chat_duration_stat", "时长分布统计", "60min以上");
        }
    }

    public static void reportMaskCallDurationBucket(long duration) {
        // Truncates to whole seconds, as the video bucket method does.
        duration = (int) (duration / 1000);
        // Buckets work in seconds up to 300: 90 seconds gives "1-2min". Anything over 300 seconds,
        // and anything of 0 seconds or less, sends no bucket event.
        if (duration > 0 && duration <= 10) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "0-10s");
        } else if (duration > 10 && duration <= 20) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "10-20s");
        } else if (duration > 20 && duration <= 30) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "20-30s");
        } else if (duration > 30 && duration <= 40) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "30-40s");
        } else if (duration > 40 && duration <= 50) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "40-50s");
        } else if (duration > 50 && duration <= 60) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "50s-1min");
        } else if (duration > 60 && duration <= 120) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "1-2min");
        } else if (duration > 120 && duration <= 180) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "2-3min");
        } else if (duration > 180 && duration <= 240) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "3-4min");
        } else if (duration > 240 && duration <= 300) {
            AnalyticsHelper.onEvent("mask_chat_duration_stat", "时长分布统计", "4-5min");
        }
    }

    public static void reportMaskCallTotalDuration(long duration) {
        duration = (int) (duration / 1000);
        // The total is capped at 300 seconds, so a 420-second call is reported as "300".
        AnalyticsHelper.onEvent("mask_chat_duration_stat", "总时长统计", String.valueOf(duration > 5 * 60 ? 5 * 60 : duration));
    }

    public static void reportVideoCallTotalDuration(long duration) {
        duration = (int) (duration / 1000);
        // Unlike the mask total, the video total is sent without a cap.
        AnalyticsHelper.onEvent("video_chat_duration_stat", "总时长统计", String.valueOf(duration));
    }

    //进入语音聊天频道数
    public static void reportVoiceJoinAgora() {
        // This and the next three channel events use only an event key, with no display name or
        // label.
        AnalyticsHelper.onEvent("voice_join_agora");
    }

    //退出语音聊天频道数
    public static void reportVoiceLeaveAgora() {
        AnalyticsHelper.onEvent("voice_leave_agora");
    }

    //进入视频聊天频道数
    public static void reportVideoJoinAgora() {
        AnalyticsHelper.onEvent("video_join_agora");
    }

    //退出视频聊天频道数
    public static void reportVideoLeaveAgora() {
        AnalyticsHelper.onEvent("video_leave_agora");
    }


    //打招呼通知页面行为
    public static void reportGreetNoticePage(String act) {
        AnalyticsHelper.onEvent("greet_inform_act", "打招呼通知页面行为", act);
    }

    //圈子通知页面行为
    public static void reportGroupNoticePage(String act) {
        AnalyticsHelper.onEvent("group_inform_act", "圈子通知页面行为", act);
    }


    //朋友tab-找CP行为
    public static void reportFindCpAct(String act) {
        AnalyticsHelper.onEvent("friends_tab_findcp_act", "朋友tab-找CP行为", act);
    }

    //朋友tab-找圈子行为
    public static void reportFindGroupAct(String act) {
        AnalyticsHelper.onEvent("friends_tab_findgroup", "朋友tab-找圈子行为", act);
    }

    //  场景体验入口点击数
    public static void reportScenePlayEntryClick() {
        AnalyticsHelper.onEvent("scene_play_entr_click");
    }

    //  各场景类别点击
    public static void reportSceneSortClick(int sceneId) {
        // The scene id is sent as its decimal text.
        AnalyticsHelper.onEvent("scene_sort_click", "各场景类别点击", String.valueOf(sceneId));
    }

    //  点击开始玩次数
    public static void reportSceneStartPlayClick() {
        AnalyticsHelper.onEvent("scene_start_play_click");
    }

    //  首页点击
    public static void reportHomeClick(String act) {
        AnalyticsHelper.onEvent("home_click", "首页点击", act);
    }

    //注册页-在注册信息步点击取消
    public static void reportRegisterCancel() {
        AnalyticsHelper.onEvent("registerpg_cancel");
    }

    //用户注册页-验证手机弹窗
    public static void reportRegisterVerifyPhoneDialog(String act) {
        AnalyticsHelper.onEvent("registerpg_verifyphcpm", "注册页-验证手机弹窗", act);
    }

    //注册页-在注册信息页-注册
    public static void reportRegisterAfterPdRegister() {
        AnalyticsHelper.onEvent("registerpg_afterpd_click_register");
    }

    //用户注册页-在验证手机页-注册
    public static void reportRegisterAfterVcRegister() {
        AnalyticsHelper.onEvent("registerpg_aftervc_click_register");
    }

    //用户注册页-在验证手机页-注册-重新发送验证码
    public static void reportRegisterResend() {
        AnalyticsHelper.onEvent("registerpg_click_resend");
    }

    //分享消息页面行为
    public static void reportShareMessagePage(String act){
        AnalyticsHelper.onEvent("share_message_act", "分享消息页面行为", act);
    }

    //分享消息各平台点击
    public static void reportShareMessagePlatform(ShareBean bean){
        // A null bean sends nothing.
        if(bean != null){
            // Only the five listed platform keys map to a label; any other platform sends nothing.
            switch (bean.getPlatform()){
                case "weixin_friends":
                    AnalyticsHelper.onEvent("share_message_platform_click", "分享消息各平台点击", "微信好友");
                    break;
                case "weixin_zone":
                    AnalyticsHelper.onEvent("share_message_platform_click", "分享消息各平台点击", "朋友圈");
                    break;
                case "qq_friends":
                    AnalyticsHelper.onEvent("share_message_platform_click", "分享消息各平台点击", "QQ好友");
                    break;
                case "qq_zone":
                    AnalyticsHelper.onEvent("share_message_platform_click", "分享消息各平台点击", "QQ空间");
                    break;
                case "weibo":
                    AnalyticsHelper.onEvent("share_message_platform_click", "分享消息各平台点击", "微博");
                    break;
                default:
                    break;
            }
        }
    }

    //CP聊天窗口-右上角...行为
    public static void reportCpChatMenu(boolean isMe, String act){
        // Sends only when isMe is false.
        if(!isMe){
            AnalyticsHelper.onEvent("cpchatwin_menu_act", "CP聊天窗口-右上角...行为", act);
        }
    }

    //talkType 为 -4 时上报单聊，为 -1 时上报圈聊
    public static void reportRoleSpeak(boolean isRole, int talkType){
        // A talkType of -4 goes to the single-chat event and -1 to the group-chat event; any other
        // value sends nothing.
        if(talkType == -4){
            if(isRole){
                reportSingleChatRole("角色说");
            }else{
                reportSingleChatRole("本人说");
            }
        }else if(talkType == -1){
            if(isRole){
                reportGroupChatRole("角色说");
            }else{
                reportGroupChatRole("本人说");
            }
        }
    }
    //单聊窗口-角色行为
    private static void reportSingleChatRole(String act){
        // Private helper that only reportRoleSpeak calls, with "角色说" or "本人说" as the label.
        AnalyticsHelper.onEvent("singlechatwin_role_act", "单聊窗口-角色行为", act);
    }

    //群聊窗口-角色行为
    private static void reportGroupChatRole(String act){
        AnalyticsHelper.onEvent("groupchatwin_role_act", "圈聊窗口-角色行为", act);
    }

    //聊天窗口-认领CP行为统计
    public static void reportCpClaim(boolean isAccept){
        if(isAccept){
            AnalyticsHelper.onEvent("chatwin_cpclaim_act", "聊天窗口-认领CP行为", "接受");
        }else{
            AnalyticsHelper.onEvent("chatwin_cpclaim_act", "聊天窗口-认领CP行为", "拒绝");
        }
    }

    //圈聊窗口-右上角...行为
    public static void reportGroupChatMenu(String act){
        AnalyticsHelper.onEvent("groupchat_menu_act", "圈聊窗口-右上角...行为", act);
    }

    //角色选择页面行为
    public static void reportRoleChoicePage(String act){
        AnalyticsHelper.onEvent("role_choice_act", "角色选择页面行为", act);
    }

    //角色个性签名页面行为
    public static void reportRoleSignaturePage(String act){
        AnalyticsHelper.onEvent("role_signature_act", "角色个性签名页面行为", act);
    }

    //圈主拒绝入群原因:圈子已满，任性，与圈子不符
    public static void reportGroupOwnerReject(Context context, String reason){
        // A null reason sends nothing.
        if(reason != null){
            // Stays "unknow" when the reason matches none of the three resource strings.
            String label = "unknow";
            // The reason must exactly equal the text of the string resource for the current
            // context, so a reason taken from another locale, or edited text, falls through to
            // "unknow".
            if(reason.equals(context.getResources().getString(R.string.rp_circle_reject_out_of_size_tips))){
                label = "圈子已满";
            }else if(reason.equals(context.getResources().getString(R.string.rp_circle_reject_no_reason_tips))){
                label = "任性没有任何理由";
            }else if(reason.equals(context.getResources().getString(R.string.rp_circle_reject_role_not_match_tips))){
                label = "角色与圈子不符";
            }
            // Sent for every non-null reason, with either a matched label or "unknow".
            AnalyticsHelper.onEvent("groupowner_reject", "圈主拒绝入群原因", label);
        }
    }
}
