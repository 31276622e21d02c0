// Stand-in for the old WeChat SDK's event handler (com.tencent.mm.sdk.openapi.IWXAPIEventHandler, not
// served), under the name the first commit uses.
package unnamed;

public interface WxEventHandler {
    void onRequest(WeixinRequest request);

    void onResponse(WeixinResponse response);
}
