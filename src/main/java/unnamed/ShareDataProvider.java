/*
 * Supplies the share platform list and the QR code settings from one JSON config. Both getters
 * read the cached invite config from CommonPreferences; when it is empty, they fall back to a JSON
 * file bundled in the app assets. ShareJsonParser turns the text into beans, and the share list is
 * then pruned of entries with status 0. shareTo has an empty body.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ShareDataProvider implements ShareModel {

    private Context context;

    public ShareDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public void shareTo(String type) {

    }

    @Override
    public List<ShareBean> getShareList() {
        // The empty default makes a missing preference read as empty, which triggers the asset
        // fallback.
        String shareString = CommonPreferences.getShareInviteConfig("");
        LogUtils.logDebug("ShareDataManager", "邀请平台缓存 cache = " + shareString);
        if (TextUtils.isEmpty(shareString)) shareString = readDefaultConfig(context);
        List<ShareBean> shareBeanList = ShareJsonParser.parseShareList(shareString);
        return filterValidShares(shareBeanList);
    }

    private List<ShareBean> filterValidShares(
        List<ShareBean> list) {
        // Walks backwards so that removing by index does not skip the next element; an all-removed
        // list becomes null, so callers see null rather than an empty list.
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getStatus() == 0) list.remove(i);
            }
            if (list.size() == 0) list = null;
        }
        return list;
    }

    private String readDefaultConfig(Context context) {
        // Builds the asset path share/share_platform_config/platform_default_config.json with
        // File.separator.
        String share = "share";
        String share_platform_config = "share_platform_config";
        String default_share = share + File.separator
            + share_platform_config
            + File.separator
            + "platform_default_config.json";

        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            InputStream is = context.getAssets().open(default_share);
            // Lines are appended without line breaks, so the result holds the file's text on one
            // line.
            reader = new BufferedReader(new InputStreamReader(is));
            String str = "";
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // Closing the reader also closes the asset stream; if open fails, reader stays null
            // and nothing is closed.
            if (reader != null) try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, in which case the parser receives null.
        return null;
    }

    @Override
    public QrcodeBean getQrcodeBean() {
        String qrcodeString = CommonPreferences.getShareInviteConfig("");
        LogUtils.logDebug("ShareDataManager", "邀请平台缓存 cache = " + qrcodeString);
        if (TextUtils.isEmpty(qrcodeString)) qrcodeString = readDefaultConfig(context);
        return ShareJsonParser.parseQrcodeBean(qrcodeString);
    }
}
