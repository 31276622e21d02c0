/*
 * Data source for the share dialog. It supplies the list of share targets and the QR code
 * configuration, and it shares to a named platform.
 */
package unnamed;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

public interface ShareModel {

    /**
     * 获取分享列表
     */
    List<ShareBean> getShareList();

    /**
     * 分享到指定平台
     */
    void shareTo(String platform);

    /**
     * 获取二维码配置
     */
    QrcodeBean getQrcodeBean();
}
