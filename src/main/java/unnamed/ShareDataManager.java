/*
 * Supplies the share-platform configuration as a list of ShareBean and a QrcodeBean.
 * fetchShareConfig requests the config from the server, and ShareResponseListener stores a
 * successful reply in CommonPreferences through cacheResponse. The getters parse that cached JSON,
 * or a bundled asset file when nothing is cached, so they work before any fetch has finished.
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

/**
 * 分享平台数据管理类
 */
public class ShareDataManager {

    private Context context;

    public ShareDataManager(Context context) {
        this.context = context;
    }

    /**
     * Tag of the latest request; replaced on each fetch so the previous one can be cancelled.
     */
    private Object requestTag;

    public void fetchShareConfig(String access_token) {
        // Cancels the earlier request first, so an older reply still pending cannot arrive after a
        // newer request is sent.
        if (requestTag != null) {
            ShareRequestHelper.cancelRequests(requestTag);
        }
        requestTag = new Object();
        ShareRequestHelper.requestWithToken(access_token, requestTag, new ShareResponseListener(this), new ShareErrorListener(this));
    }

    /**
     * Called by ShareResponseListener after a reply with errcode 0; empty data is ignored and the
     * old cache stays.
     */
    final void cacheResponse(String data) {
        if (!TextUtils.isEmpty(data)) {
            CommonPreferences.setShareInviteConfig(data);
            Logger3.debug(ShareDataManager.class.getSimpleName(), "分享 request 保存成功!");
        }
    }

    /**
     * @return 返回分享按钮显示配置
     */
    public List<ShareBean> getShareList() {
        String cache = CommonPreferences.getShareInviteConfig("");
        Logger3.debug(ShareDataManager.class.getSimpleName(), "邀请平台缓存 cache = " + cache);
        // An empty cache falls back to the asset file; the parsed list then drops disabled
        // entries.
        List<ShareBean> shareList = ShareJsonParser.parseShareList(TextUtils.isEmpty(cache) ? readDefaultConfig(context) : cache);
        return filterValid(shareList);
    }

    public QrcodeBean getQrcodeBean() {
        String cache = CommonPreferences.getShareInviteConfig("");
        Logger3.debug(ShareDataManager.class.getSimpleName(), "邀请平台缓存 cache = " + cache);
        return ShareJsonParser.parseQrcodeBean(TextUtils.isEmpty(cache) ? readDefaultConfig(context) : cache);
    }

    /**
     * 读取 assets 中的默认配置
     */
    @SuppressWarnings("resource")
    private String readDefaultConfig(Context context) {
        // Returns the asset's lines joined without separators, or null if opening or reading
        // fails.
        String content = null;
        BufferedReader reader = null;
        String filePath = "share" + File.separator + "share_platform_config" + File.separator
                + "platform_default_config.json";
        try {
            StringBuilder builder = new StringBuilder();
            InputStream inputStream = context.getAssets().open(filePath);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            content = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    // 过滤有效的配置信息
    private List<ShareBean> filterValid(List<ShareBean> beans) {
        if (beans == null) {
            return null;
        }
        for (int i = beans.size() - 1; i >= 0; i--) {
            if (beans.get(i).getStatus() == 0) {
                beans.remove(i);
            }
        }
        return beans.size() == 0 ? null : beans;
    }

}
