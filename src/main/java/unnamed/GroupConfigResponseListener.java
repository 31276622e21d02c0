/*
 * Parses a group-configuration reply. When the reply reports success with a positive member limit,
 * it stores that limit on the manager and posts a configuration event carrying it.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class GroupConfigResponseListener implements RequestListeners.ResponseListener<String> {

    final GroupManager manager;

    GroupConfigResponseListener(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String s) {
        // A null reply, a nonzero errcode, a missing data object or a limit of zero or below all
        // end with no event. Malformed JSON or a missing errcode throws JSONException, which is
        // only printed.
        if (s != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(s);
                if (jsonObject.getInt("errcode") == 0) {
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject != null) {
                        int count = jsonObject.optInt("max_users_count");
                        // optInt yields 0 when max_users_count is absent, so a missing field also
                        // skips the update.
                        if (count > 0) {
                            manager.setStoredFlag(count);
                            GroupEvent event = new GroupEvent(GroupEvent.Type2.GROUP_GET_GROUP_CONFIGURATION);
                            event.setCount(count);
                            manager.postEvent(event);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
