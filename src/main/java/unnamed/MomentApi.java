/*
 * Holds endpoint URLs for moments, comments, likes, spam reports and several configuration calls,
 * each made of the API host plus a fixed path. All of them are static finals, so the host is read
 * from ServerConfig once, when the class is first loaded. A host change made after that is not
 * reflected in these strings.
 */
package unnamed;

public class MomentApi {

    /**
     * The URL fields below use this field by its simple name, and Java requires a static field to
     * be declared before initializers refer to it that way.
     */
    private static final String baseUrl = ServerConfig.getApiSslHost();

    public static final String myTimelineUrl = baseUrl + "/moments/my_timeline.json";

    public static final String userTimelineUrl = baseUrl + "/moments/user_timeline.json";

    public static final String friendsTimelineUrl = baseUrl + "/moments/friends_timeline.json";

    public static final String createMomentUrl = baseUrl + "/moments/create.json";

    public static final String photoUploadTokenUrl = baseUrl + "/moments/get_photo_upload_token.json";

    public static final String doodleUploadTokenUrl = baseUrl + "/moments/get_doodle_upload_token.json";

    public static final String momentDetailUrl = baseUrl + "/moments/detail.json";

    public static final String multiDetailUrl = baseUrl + "/moments/multi_detail.json";

    public static final String commentsShowUrl = baseUrl + "/comments/show.json";

    public static final String commentsCreateUrl = baseUrl + "/comments/create.json";

    public static final String commentsDestroyUrl = baseUrl + "/comments/destroy.json";

    public static final String likesActionsUrl = baseUrl + "/likes/actions.json";

    public static final String deleteMomentUrl = baseUrl + "/moments/delete.json";

    public static final String reportSpamMomentsUrl = baseUrl + "/report_spam/moments.json";

    public static final String simpleUserTimelineUrl = baseUrl + "/moments/simple_user_timeline.json";

    public static final String inviteFriendSwitchUrl = baseUrl + "/share_configs/invite_friend_switch.json";

    public static final String activityConfigUrl = baseUrl + "/activity/get_config.json";

    public static final String privilegeTipUrl = baseUrl + "/android_phone/get_privilege_tip.json";

    public static final String reportSpamVideoChatUrl = baseUrl + "/report_spam/video_chat.json";

}
