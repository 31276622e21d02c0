/*
 * Keeps the current user's daily mask activity window. requestOpenTime fetches start and end
 * times, which OpenTimeResponseListener stores in UserPreferences, and the getters read them back.
 * isInActivityPeriod tests a timestamp against that window, including windows that cross midnight.
 * hasShownToday stores a key made of the day and the window, so it reports true only on repeat
 * calls with the same key. getServerTime prefers the server clock. isSupportedDevice gates the
 * feature by SDK level, by model string and by webcam API support.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 开启视频聊天的时间段及状态.
 */
public class VideoChatOpenTimeUtils {

    public static String getStartTime() {
        return UserPreferences.getMaskTipStartTime(UserManager.getInstance().getUserId());
    }

    public static String getEndTime() {
        return UserPreferences.getMaskTipEndTime(UserManager.getInstance().getUserId());
    }


    /**
     * The first call for a given day and window stores the key and returns false; later calls with
     * the same key return true. A new day or changed times produce a new key.
     */
    public static boolean hasShownToday() {
        boolean hasShown = false;
        String startTime = getStartTime();
        String endTime = getEndTime();

        long currentTime = getServerTime();

        // Formatted in the default time zone, which isInActivityPeriod may already have set to
        // GMT+8.
        String currentTimeDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(currentTime));

        // Key shape is the date, a colon, then start-end, for example "<yyyyMMdd>:22:00-02:00".
        String widgetViewShowCurrentString = currentTimeDate + ":" + startTime + "-" + endTime;

        long userId = UserManager.getInstance().getUserId();
        String lastShowTimeDate = UserPreferences.getMaskChatRedDotNeedShow(userId, "");
        if (TextUtils.isEmpty(lastShowTimeDate)) {
            UserPreferences.setMaskChatRedDotNeedShow(userId, widgetViewShowCurrentString);
        } else if (lastShowTimeDate.equals(widgetViewShowCurrentString)) {
            hasShown = true;
        } else {
            UserPreferences.setMaskChatRedDotNeedShow(userId, widgetViewShowCurrentString);
        }
        return hasShown;
    }

    /**
     * Only the pair "00:00"/"00:00" counts as having no range; null arguments throw.
     */
    public static boolean hasTimeRange(String startTime, String endTime) {
        return !(startTime.equals("00:00") && endTime.equals("00:00"));
    }

    public static boolean isInActivityPeriod(long currentTime) {
        boolean isVisible = false;
        String startTime = getStartTime();
        String endTime = getEndTime();
        // The HH:mm times are read in GMT+8. The change applies to the whole process and remains
        // after this method returns.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        Date currentTimeDate = new Date(currentTime);
        Date startTimeDate = new Date(parseTimeOnDate(startTime, currentTime));
        Date endTimeDate = new Date(parseTimeOnDate(endTime, currentTime));

        // An end earlier than the start means the window crosses midnight. With start 22:00 and
        // end 02:00, a time of 23:00 falls in today's window (22:00 to 02:00 the next day), and
        // 01:00 falls in yesterday's window (22:00 the day before to 02:00 today).
        if (endTimeDate.before(startTimeDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endTimeDate);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            Date endTimeTomorrow = calendar.getTime();

            boolean isToday = currentTimeDate.after(startTimeDate) && currentTimeDate.before(endTimeTomorrow);

            calendar = Calendar.getInstance();
            calendar.setTime(startTimeDate);
            calendar.add(Calendar.DAY_OF_MONTH, -1);

            Date startTimeYesterday = calendar.getTime();

            boolean isYesterday = currentTimeDate.after(startTimeYesterday) && currentTimeDate.before(endTimeDate);
            if (isYesterday || isToday) {
                isVisible = true;
            }
        } else {
            // Both bounds are exclusive, so a time exactly at the start or end lies outside the
            // window.
            isVisible = currentTimeDate.after(startTimeDate) && currentTimeDate.before(endTimeDate);
        }

        return isVisible;
    }

    /**
     * Parses "HH:mm" and then copies in the year, month and day of currentTime in the default
     * zone. Example: "09:30" gives 09:30 on that day. On a parse failure it returns currentTime
     * unchanged.
     */
    private static long parseTimeOnDate(String timeString, long currentTime) {
        Date date = new Date(currentTime);
        long timeMills = date.getTime();
        Date timeDate = new Date(timeMills);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        try {
            timeDate = format.parse(timeString);
            timeDate.setYear(date.getYear());
            timeDate.setMonth(date.getMonth());
            timeDate.setDate(date.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeDate.getTime();
    }

    /**
     * Posts the user's access token with an empty header map. OpenTimeResponseListener handles the
     * reply, and errors are ignored.
     */
    public static void requestOpenTime() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserManager.getInstance().getAccessToken());
        Map<String, String> header = new HashMap<>();
        String url = ServerConfig.getApiSslHost() + "/video_chat/open_time.json";
        HttpRequestHelper.postWithParams(url, params, header, new OpenTimeResponseListener(), new OpenTimeErrorListener());
    }


    public static long getServerTime() {
        long time = MasterManager.getInstance().getCurrentServerTime();
        // A non-positive server time is treated as unknown and replaced by the device clock.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }

        return time;
    }

    public static boolean isSupportedDevice(Context context) {

        // Requires SDK 19 or higher, a model other than the four excluded strings, and webcam API
        // support.
        boolean isSupportSdkVersion = DeviceInfo.getSdkVersion() >= 19;

        boolean isSupportedDevice = isSupportSdkVersion
                && !isHuaweiP6C00() && !isHm2A() && !isMi3()  && !isVivoX5ProD()
                && WebcamManager.isApiSupported(context);

        return isSupportedDevice;
    }

    /**
     * Each model check is an exact, case-sensitive match on DeviceInfo.getModel(). Because the
     * constant comes first, a null model gives false.
     */
    public static boolean isHuaweiP6C00() {
        return "HUAWEI P6-C00".equals(DeviceInfo.getModel());
    }

    public static boolean isHm2A() {
        return "HM 2A".equals(DeviceInfo.getModel());
    }


    public static boolean isMi3() {
        return "MI 3".equals(DeviceInfo.getModel());
    }

    public static boolean isVivoX5ProD() {
        return "vivo X5Pro D".equals(DeviceInfo.getModel());
    }

    public static boolean isMi5() {
        return "MI 5".equals(DeviceInfo.getModel());
    }

    public static boolean isHtcT329t() {
        return "HTC T329t".equals(DeviceInfo.getModel());
    }

}
