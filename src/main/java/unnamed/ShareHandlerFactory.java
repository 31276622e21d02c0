/*
 * Builds a platform share controller from a ShareBean. The bean's type string picks both an
 * AnimationState holding what to share and an AnimationController that sends it, and the public
 * create methods join the two with setState. createSimpleShareHandler shares only an image path
 * (share type 0), while createShareHandler shares a thumbnail, web URL, title and text (share type
 * 1). getAppNotFoundMessage maps the same type strings to a missing-app text. Every method here
 * handles only qq_friends, qq_zone, weixin_friends, weixin_zone and weibo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

public class ShareHandlerFactory {
    private static AnimationState createShareContent(final Context context, final ShareBean shareBean, String filePath) {
        AnimationState state = createShareTarget(context, shareBean);
        if (state != null) {
            state.setImagePath(filePath);
            state.setShareType(0);
        }
        return state;
    }

    /**
     * The _friends types get scene 0 and the _zone types get scene 1 on the same state class. Any
     * other type returns null, which makes both public creators return null as well.
     */
    private static AnimationState createShareTarget(final Context context, final ShareBean shareBean) {
        AnimationState state = null;
        switch (shareBean.getType()) {
            case "qq_friends":
                state = new ShowState();
                ((ShowState) state).setShareScene(0);
                break;
            case "qq_zone":
                state = new ShowState();
                ((ShowState) state).setShareScene(1);
                break;
            case "weixin_friends":
                state = new HideState();
                ((HideState) state).setShareScene(0);
                break;
            case "weixin_zone":
                state = new HideState();
                ((HideState) state).setShareScene(1);
                break;
            case "weibo":
                state = new SlideState();
                // An empty or missing default topic falls back to the share_weibo_topic_txt string
                // resource.
                String topic = shareBean.getDefaultTopic();
                ((SlideState) state).setTopic(TextUtils.isEmpty(topic) ? context.getString(R.string.share_weibo_topic_txt) : topic);
                break;
            default:
                break;
        }
        return state;
    }

    private static AnimationState createFullShareContent(final Context context, final ShareBean shareBean,
                                                         String filePath, String webUrl, String title, String content) {
        AnimationState shareContent = createShareTarget(context, shareBean);
        if (shareContent != null) {
            shareContent.setThumbPath(filePath);
            shareContent.setWebUrl(webUrl);
            shareContent.setContent(content);
            shareContent.setTitle(title);
            shareContent.setShareType(1);
        }
        return shareContent;
    }

    /**
     * Returns null for an unknown type. The state is built first, and the controller only once a
     * state exists.
     */
    public static AnimationController createShareHandler(final Activity activity, final ShareBean shareBean,
                                                         String webUrl, String title, String filePath, String content) {
        AnimationState shareContent = createFullShareContent(activity, shareBean, filePath, webUrl, title, content);
        AnimationController platformHandler = null;
        if (shareContent != null) {
            platformHandler = createPlatformHandler(activity, shareBean);
            if (platformHandler != null) {
                platformHandler.setState(shareContent);
            }
        }
        return platformHandler;
    }

    private static AnimationController createPlatformHandler(final Activity activity, final ShareBean shareBean) {
        AnimationController platformHandler = null;
        // Both qq types use one controller class, as do both weixin types; the bean's mode is
        // passed to the controller unchanged.
        switch (shareBean.getType()) {
            case "qq_friends":
            case "qq_zone":
                platformHandler = new ShowAnimation(activity, shareBean.getMode());
                break;
            case "weixin_friends":
            case "weixin_zone":
                platformHandler = new HideAnimation(activity, shareBean.getMode());
                break;
            case "weibo":
                platformHandler = new SlideAnimation(activity, shareBean.getMode());
                break;
            default:
                break;
        }

        return platformHandler;
    }

    /**
     * Unknown types give an empty string, not null. For qq_zone, only mode 1 selects the
     * share_qzone_app_not_found text; any other mode, such as 0 or 2, selects the qq text.
     */
    public static String getAppNotFoundMessage(final Context context, final ShareBean shareBean) {
        String notFoundMessage = "";
        switch (shareBean.getType()) {
            case "qq_friends":
                notFoundMessage = context.getString(R.string.share_qq_app_not_found);
                break;
            case "qq_zone":
                if (shareBean.getMode() == 1) {
                    notFoundMessage = context.getString(R.string.share_qzone_app_not_found);
                } else {
                    notFoundMessage = context.getString(R.string.share_qq_app_not_found);
                }
                break;
            case "weixin_friends":
            case "weixin_zone":
                notFoundMessage = context.getString(R.string.share_wechat_app_not_found);
                break;
            case "weibo":
                notFoundMessage = context.getString(R.string.share_weibo_app_not_found);
                break;
            default:
                break;
        }
        return notFoundMessage;
    }

    /**
     * Same assembly as createShareHandler, but with image-only content, so the state carries just
     * the file path.
     */
    public static AnimationController createSimpleShareHandler(final Activity activity, final ShareBean shareBean,
                                                               String filePath) {
        AnimationState shareContent = createShareContent(activity, shareBean, filePath);
        AnimationController platformHandler = null;
        if (shareContent != null) {
            platformHandler = createPlatformHandler(activity, shareBean);
            if (platformHandler != null) {
                platformHandler.setState(shareContent);
            }
        }
        return platformHandler;
    }
}
