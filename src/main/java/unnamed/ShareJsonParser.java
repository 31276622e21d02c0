/*
 * Parses the server's share configuration JSON. Both public methods accept only a top-level object
 * whose errcode is 0. From its data object they read either the share array, turning each element
 * into a ShareBean, or the qrcode object, turning it into a QrcodeBean. Any JSONException,
 * including one from a missing errcode, is printed and the method returns null.
 */
package unnamed;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsonParser {
    private static String TAG = "ShareJsonUtils";

    /**
     * 对外提供解析该类json的类
     * @param shareData ：后台返回的json字符串
     * @return ：返回解析得到的List<ShareBean>, 只有当解析出的bean的size不为0，才返回list
     */
    public static List<ShareBean> parseShareList(String shareData) {
        List<ShareBean> shareBeanList = null;
        try {
            JSONObject jsonObject = new JSONObject(shareData);
            if (jsonObject.getInt("errcode") == 0) {
                List<ShareBean> beans = new ArrayList<>();
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                if (dataJsonObject != null) {
                    JSONArray jsonArray = dataJsonObject.optJSONArray("share");
                    if(jsonArray != null) {
                        // getJSONObject throws on an element that is not an object; this abandons
                        // the whole list, including beans already parsed, and returns null.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            beans.add(parseShareBean(object));
                        }
                        // An empty share array gives null, the same result as a parse failure, so
                        // callers cannot tell the two apart.
                        if (beans.size() != 0) {
                            shareBeanList = beans;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareBeanList;
    }

    private static ShareBean parseShareBean(JSONObject object) {
        ShareBean temp;
        try {
            temp = new ShareBean();
            // The opt getters do not throw here: a missing type or default_topic becomes an empty
            // string, and a missing visible or mode becomes 0.
            temp.setType(object.optString("type"));
            temp.setVisible(object.optInt("visible"));
            // status starts as a copy of visible.
            temp.setStatus(temp.getVisible());
            temp.setMode(object.optInt("mode"));
            temp.setDefaultTopic(object.optString("default_topic"));
        } catch (Exception e) {
            e.printStackTrace();
            temp = null;
        }
        return temp;
    }

    /**
     * 解析二维码使用到的必要的内容
     * @param shareData ：json对象数据
     * @return QrcodeBean ： 二维码需要的基本数据内容
     */
    public static QrcodeBean parseQrcodeBean(String shareData){
        QrcodeBean bean = null;
        try {
            JSONObject jsonObject = new JSONObject(shareData);
            if (jsonObject.getInt("errcode") == 0) {
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                if (dataJsonObject != null) {
                    JSONObject qrCodeJsonObject = dataJsonObject.optJSONObject("qrcode");
                    if (qrCodeJsonObject != null) {
                        bean = new QrcodeBean();
                        // A missing visible reads as 0, which sends SharePresenter3 down its
                        // shareToSystem branch instead of drawing a QR code.
                        bean.setVisible(qrCodeJsonObject.optInt("visible"));
                        bean.setQrcodeUrl(qrCodeJsonObject.optString("qrcode_url"));
                        bean.setReplaceText(qrCodeJsonObject.optString("replace_text"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
