/*
 * Turns app events into AnalyticsHelper.onEvent calls: each method builds an event name and a key
 * or value string, and the send events add the chat kind from chat(). Picture size goes to
 * StatisticsReporter instead. The methods share no state and can be called in any order.
 */
package unnamed;

/**
 * Chat, camera, friend and anonymity-setting events, reported through AnalyticsHelper.
 * The last flag of the send events tells a one-to-one chat (true) from a group chat (false).
 */
public class Statistics {

    public static void onSendSpecialText(String textType, String text, boolean single) {
        AnalyticsHelper.onEvent("send_special_text", textType, chat(single));
    }

    public static void onSendPicture(String effectType, int filter, boolean hasDoodle, boolean single) {
        // The value joins effect and filter, then the doodle mark: effect type "2", filter 3 and a
        // doodle give "effect2_filter3_doodle".
        AnalyticsHelper.onEvent("send_picture", "effect" + effectType + "_filter" + filter
                + (hasDoodle ? "_doodle" : ""), chat(single));
    }

    public static void onSendVideo(String effectType, int filter, boolean single) {
        AnalyticsHelper.onEvent("send_video", "effect" + effectType + "_filter" + filter, chat(single));
    }

    public static void onVideoTaken(String filterName, boolean hasFilter, boolean hasReverse) {
        // Two separate events are sent; with hasFilter true but a null name, String.valueOf gives
        // "null".
        AnalyticsHelper.onEvent("video_taken", "filter", hasFilter ? String.valueOf(filterName) : "none");
        AnalyticsHelper.onEvent("video_taken", "reverse", String.valueOf(hasReverse));
    }

    public static void onPictureSize(int type, String size) {
        StatisticsReporter.reportPicSize(type, size);
    }

    public static void onPictureTaken(String effectText, boolean hasDoodle, boolean hasEffect, boolean hasReverse,
                                      boolean isFromLocal) {
        AnalyticsHelper.onEvent("picture_taken", "source", isFromLocal ? "album" : "camera");
        // The edit value lists each change with a trailing space: text and filter give "text
        // filter ", and nothing edited gives an empty string.
        AnalyticsHelper.onEvent("picture_taken", "edit", (effectText != null && effectText.length() > 0 ? "text " : "")
                + (hasDoodle ? "doodle " : "") + (hasEffect ? "filter " : "") + (hasReverse ? "reverse" : ""));
    }

    public static void onForward() {
        AnalyticsHelper.onEvent("message_forward");
    }

    public static void setLocationSwitch(boolean on) {
        AnalyticsHelper.onEvent("anonymity_setting", "location", String.valueOf(on));
    }

    public static void setChatModeSwitch(boolean on) {
        AnalyticsHelper.onEvent("anonymity_setting", "chat_mode", String.valueOf(on));
    }

    public static void setGenderExpected(String gender) {
        AnalyticsHelper.onEvent("anonymity_setting", "gender", gender);
    }

    public static void setAgeRange(int min, int max) {
        // Min 18 and max 30 give the value "18-30"; the order of the bounds is not checked.
        AnalyticsHelper.onEvent("anonymity_setting", "age", min + "-" + max);
    }

    public static void onMobileContactOpened(int whereFrom) {
        AnalyticsHelper.onEvent("mobile_contact_open", "from", String.valueOf(whereFrom));
    }

    public static void onFriendRequestSent(int whereFrom) {
        AnalyticsHelper.onEvent("friend_request_send", "from", String.valueOf(whereFrom));
    }

    public static void onSearchFriend(int fromWhere) {
        AnalyticsHelper.onEvent("friend_search", "from", String.valueOf(fromWhere));
    }

    /**
     * Maps the single flag to the value sent with the send events.
     */
    private static String chat(boolean single) {
        return single ? "single" : "group";
    }
}
