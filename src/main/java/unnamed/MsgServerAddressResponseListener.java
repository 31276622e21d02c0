/*
 * Parses the JSON reply to the server-address request. errcode 0 stores the data in
 * ServerAddressManager and connects to the first valid address. Every other outcome except 10110
 * goes to handleMsgServerRequestException and then posts ANALYSTIC_LOGIN_FAILED.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

//功能：解析msg server地址列表的响应，并连接消息服务器
class MsgServerAddressResponseListener implements RequestCallbacks.Listener<String> {

    final LoginManager loginManager;

    MsgServerAddressResponseListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResponse(String s) {
        try {
            BootLogger.info(LoginManager.TAG, "requestMsgServerAddress# response: " + s);
            JSONObject jsonObject = new JSONObject(s);
            // A missing or non-integer errcode throws a JSONException, which lands in the catch
            // below, just like malformed JSON.
            int errorCode = jsonObject.getInt("errcode");
            if (errorCode == 0) {
                // The data is stored first so that getDataSet and getMsgServer below read the new
                // server list.
                ServerAddressManager.getInstance().applyServerData(jsonObject.toString());

                if (ServerListParser.hasServers(ServerAddressManager.getInstance().getDataSet())) {
                    ServerAddressManager.MsgServerAddressEntity entity = ServerAddressManager.getInstance().getMsgServer();
                    if (ServerAddressManager.MsgServerAddressEntity.isValid(entity)) {
                        loginManager.triggerEvent(LoginEvent.REQUEST_MSG_SERVER_ADDRESS_SUCCESS);

                        //连接消息服务器
                        loginManager.connectMsgServer(entity);
                    } else {
                        loginManager.handleMsgServerRequestException("invalid msgServerEntity: " + entity);

                        LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
                        tmpEvent.setMessage("invalid msgServerEntity: " + entity);
                        loginManager.triggerEvent(tmpEvent);
                    }
                } else {
                    loginManager.handleMsgServerRequestException("mMsgServerData is invalid! ");

                    LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
                    tmpEvent.setMessage("mMsgServerData is invalid!");
                    loginManager.triggerEvent(tmpEvent);
                }
            } else if (errorCode == 10110) {
                BootLogger.info(LoginManager.TAG, "requestCertDownloadAddress# access token expired!");
            } else {
                loginManager.handleMsgServerRequestException("response code is not right:" + jsonObject.optString("msg"));

                LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
                tmpEvent.setMessage("errorCode is:" + errorCode + "  msg is: " + jsonObject.optString("msg"));
                loginManager.triggerEvent(tmpEvent);
            }
        } catch (JSONException e) {
            loginManager.handleMsgServerRequestException("JSONException");

            LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
            tmpEvent.setMessage("JSONException");
            loginManager.triggerEvent(tmpEvent);
        }
    }
}
