/*
 * ShareModel backed by one preference string shaped as a URI query. getShareList turns the stored
 * keys into share items in query order, or returns five default platforms when nothing is stored;
 * shareTo overwrites the stored string. It never supplies a QR code.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享列表提供类。
 * 分享列表格式："?qq=true&weixin=false"
 *
 */
public class ShareListProvider implements ShareModel {

    @Override
    public List<ShareBean> getShareList() {
        // The "" default and an empty stored value both lead to the default list.
        final String url = CommonPreferences.getPromotionShareConfig("");
        return TextUtils.isEmpty(url) ? defaultShares() : parseShares(Uri.parse(url));
    }

    @Override
    public void shareTo(String shareAction) {
        // The action is stored as-is and becomes the input of the next getShareList call.
        CommonPreferences.setPromotionShareConfig(shareAction);
    }

    @Override
    public QrcodeBean getQrcodeBean() {
        return null;
    }

    /**
     * 解析分享列表
     *
     * @param url 链接
     * @return 分享列表
     */
    private List<ShareBean> parseShares(Uri url) {
        final List<ShareBean> shares = new ArrayList<>(5);
        // Keys keep query order and can repeat; getQueryParameter returns the first value for a
        // key, so "qq=true&qq=false" yields two QQ items.
        final List<String> params = splitQueryKeys(url);
        for (String entityName : params) {
            final String shareStatus = url.getQueryParameter(entityName);
            ShareBean bean = createShareItem(entityName, shareStatus);
            if (bean != null) {
                shares.add(bean);
            }
        }
        return shares;
    }

    /**
     * 创建分享model
     *
     * @param entityName  分享实体名
     * @param shareStatus 状态
     * @return model
     */
    private ShareBean createShareItem(String entityName, String shareStatus) {

        // Only the exact value "true" creates an item; "TRUE", "1" or null return null.
        if ("true".equals(shareStatus)) {
            ShareBean bean = new ShareBean();
            bean.setStatus(1);
            bean.setLevel(0);

            // Unknown names return null even when their value is true.
            switch (entityName) {
                case "qq":
                    bean.setPlatform("qq_friends");
                    break;
                case "qzone":
                    bean.setPlatform("qq_zone");
                    break;
                case "weixin":
                    bean.setPlatform("weixin_friends");
                    break;
                case "weixin_moment":
                    bean.setPlatform("weixin_zone");
                    break;
                case "weibo":
                    bean.setPlatform("weibo");
                    break;
                default:
                    return null;
            }

            return bean;
        } else {
            return null;
        }
    }

    /**
     * 分割
     *
     * @param url 链接
     * @return 列表
     */
    private List<String> splitQueryKeys(Uri url) {
        // getEncodedQuery returns null for a URI with no query, so a stored value like that gives
        // no keys.
        String query = url.getEncodedQuery();
        if (query == null) {
            return new ArrayList<>(5);
        }
        List<String> array = new ArrayList<>(5);
        int start = 0;

        do {
            // Each pass reads one key from start to the next '=' or '&'. For "qq=true&weibo=true"
            // (length 18): end 7 and separator 2 give "qq", start becomes 8; end 18 and separator
            // 13 give "weibo", and start 19 ends the loop.
            int next = query.indexOf('&', start);
            int end = next == -1 ? query.length() : next;

            int separator = query.indexOf('=', start);

            // The '=' search can run past this pair, so a later '=' or none is clamped to end:
            // "a&b=1" yields "a" because its '=' at 3 lies past end 1.
            if (separator > end || separator == -1) {
                separator = end;
            }

            array.add(Uri.decode(query.substring(start, separator)));

            // A trailing '&' sets start to the query length, ending the loop without an extra key.
            start = end + 1;

        } while (start < query.length());

        return array;

    }

    /**
     * Builds a new list on each call: qq_friends, qq_zone, weibo, weixin_friends, weixin_zone,
     * each with status 1 and level 0.
     */
    private List<ShareBean> defaultShares() {
        List<ShareBean> list = new ArrayList<ShareBean>();

        ShareBean bean = new ShareBean();
        bean.setStatus(1);
        bean.setLevel(0);
        bean.setPlatform("qq_friends");

        ShareBean bean2 = new ShareBean();
        bean2.setStatus(1);
        bean2.setLevel(0);
        bean2.setPlatform("qq_zone");

        ShareBean bean3 = new ShareBean();
        bean3.setStatus(1);
        bean3.setLevel(0);
        bean3.setPlatform("weibo");

        ShareBean bean4 = new ShareBean();
        bean4.setStatus(1);
        bean4.setLevel(0);
        bean4.setPlatform("weixin_friends");

        ShareBean bean5 = new ShareBean();
        bean5.setStatus(1);
        bean5.setLevel(0);
        bean5.setPlatform("weixin_zone");

        list.add(bean);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        return list;
    }
}
