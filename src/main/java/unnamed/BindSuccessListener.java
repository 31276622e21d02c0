/*
 * Handles a response whose success stores a phone number and flag. When the JSON "errcode" is 0,
 * it writes the number and flag captured at construction to UserManager.getInstance(), not to its
 * own manager field, and then reports 40 with the parsed object. A non-zero code reports 41 with
 * the raw body. A null body calls no callback.
 */
package unnamed;

import org.json.JSONObject;

class BindSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final String phoneNum, phoneFlag;
    final ResultCallback callback;

    BindSuccessListener(UserManager manager, String phoneNum, String phoneFlag, ResultCallback callback) {
        this.manager = manager;
        this.phoneNum = phoneNum;
        this.phoneFlag = phoneFlag;
        this.callback = callback;
    }

    @Override
    public void onResponse(String ret) {
        if (ret != null) {
            try {
                JSONObject object = new JSONObject(ret);
                int code = object.getInt("errcode");
                if (code == 0) {
                    UserManager instance = UserManager.getInstance();
                    instance.setPhoneNumber(phoneNum);
                    instance.setPhoneFlag(phoneFlag);
                    callback.onResult(40, object);
                } else {
                    callback.onResult(41, ret);
                }
            } catch (Exception e) {
                // A parse failure reports 41 with the raw body.
                e.printStackTrace();
                callback.onResult(41, ret);
            }
        }
    }
}
