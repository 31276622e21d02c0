/*
 * Maps a share target key to the title string and the icon drawable for its button. The known keys
 * are qq_friends, qq_zone, weixin_friends, weixin_zone, weibo, refresh and copy_link. Both methods
 * must list the same keys for titles and icons to stay paired, and matching is an exact,
 * case-sensitive string switch. Unknown keys get a generic title and the refresh icon, so an
 * unrecognised target still produces a usable button.
 */
package unnamed;

import com.renvozo.shanliao.R;

public class ShareOperationResources {
    private static final String TAG = ShareOperationResources.class.getSimpleName();

    /**
     * 获取活动按钮标题文本资源ID
     *
     * @param destShareApp 目标应用
     * @return res id
     */
    public static int getTitleRes(String destShareApp) {
        int titleRes;
        // An unknown key gets R.string.unknown as its title.
        switch (destShareApp) {
            case "qq_friends" :
                titleRes = R.string.share_qq_friend;
                break;
            case "qq_zone" :
                titleRes = R.string.share_qq_zone;
                break;
            case "weixin_friends" :
                titleRes = R.string.share_wechat_friend;
                break;
            case "weixin_zone" :
                titleRes = R.string.share_wechat_moment;
                break;
            case "weibo" :
                titleRes = R.string.share_weibo;
                break;
            case "refresh" :
                titleRes = R.string.operation_refresh;
                break;
            case "copy_link" :
                titleRes = R.string.operation_link;
                break;
            default:
                titleRes = R.string.unknown;
        }
        return titleRes;
    }

    /**
     * 获取活动按钮图标资源ID
     *
     * @param destShareApp 目标应用
     * @return res id
     */
    public static int getIconRes(String destShareApp) {
        int iconRes;
        // An unknown key falls back to the refresh icon, so its button looks like the refresh
        // button while its title reads unknown.
        switch (destShareApp) {
            case "qq_friends" :
                iconRes = R.drawable.promotion_qq_share_icon;
                break;
            case "qq_zone" :
                iconRes = R.drawable.promotion_qqzone_share_icon;
                break;
            case "weixin_friends" :
                iconRes = R.drawable.promotion_wechat_share_icon;
                break;
            case "weixin_zone" :
                iconRes = R.drawable.promotion_wechat_moments_share_icon;
                break;
            case "weibo" :
                iconRes = R.drawable.promotion_weibo_share_icon;
                break;
            case "refresh" :
                iconRes = R.drawable.promotion_refresh_btn;
                break;
            case "copy_link" :
                iconRes = R.drawable.promotion_link_btn;
                break;
            default:
                iconRes = R.drawable.promotion_refresh_btn;
        }
        return iconRes;
    }
}
