/*
 * Runs after a successful contact load. It posts every loaded number to the contacts endpoint,
 * keeps the contacts whose number the response lists, fills in their user data and passes them to
 * show. show sorts them, writes them to mobile.txt under the signed-in user's directory and hands
 * them to MobileContactActivity.showContacts. Both the response and the error callback end in
 * show, so the screen always receives a list.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.db.entity.ContactEntity;
import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server which of the numbers a load delivered belong to registered users, keeps those
 * contacts (with their user) sorted in the user's mobile.txt for the next opening and hands them to
 * the screen.
 */
public class MobileContactsSuccessThread extends Thread {
    final MobileContactActivity activity;
    final MobileContactsEvent event;

    public MobileContactsSuccessThread(MobileContactActivity activity, MobileContactsEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // The event's list is copied, so a later change to the shared event constant does not
        // reach this run. A null list becomes an empty one.
        final List<ContactEntity> contacts = event.getContacts() == null ? new ArrayList<ContactEntity>()
                : new ArrayList<ContactEntity>(event.getContacts());
        List<String> phones = new ArrayList<String>();
        for (ContactEntity contact : contacts) {
            phones.add(contact.getPhone());
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("access_token", UserSession.getInstance().getAccessToken());
        Map<String, String> params = new HashMap<String, String>();
        // Numbers are sent comma-joined in load order, so 123 and 456 become "123,456". The access
        // token travels as a header, not a form field.
        params.put("phones", StringUtils.join(phones, ","));
        HttpManager2.getInstance().postForm(ServerUrls.contactsUrl, headerMap, params, "IMSDKHttpTag", activity,
                SdkConfig.getStage(), SdkConfig.getSdkVersion(), new VolleyListeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<ContactEntity> registered = new ArrayList<ContactEntity>();
                        try {
                            JSONArray users = new JSONObject(response).getJSONArray("data");
                            // Each contact takes the first user with an equal number and is added
                            // once. Contacts with no match are dropped. The user's is_friend value
                            // becomes the contact's flags, and the opt reads give 0 or an empty
                            // string for missing fields.
                            for (ContactEntity contact : contacts) {
                                for (int i = 0; i < users.length(); i++) {
                                    JSONObject user = users.getJSONObject(i);
                                    if (contact.getPhone().equals(user.optString("phone"))) {
                                        contact.setPeerId(user.optLong("id"));
                                        contact.setMainName(user.optString("username"));
                                        contact.setNickName(user.optString("nickname"));
                                        contact.setAvatar(user.optString("avatar"));
                                        contact.setContactFlags(user.optInt("is_friend"));
                                        registered.add(contact);
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure keeps the contacts matched before it, and show still
                            // runs with them.
                            Logger.d("MobileContactsSuccessThread", "get contacts: " + e);
                        }
                        show(registered);
                    }
                }, new VolleyListeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request shows an empty list, which show also writes to
                        // mobile.txt.
                        show(new ArrayList<ContactEntity>());
                    }
                });
    }

    void show(List<ContactEntity> contacts) {
        // Sorting comes before the write, so the stored file and the screen get the same order.
        ContactSorter.sortPeers(contacts);
        String dir = FilePaths.getRootPath() + UserSession.getInstance().getUsername();
        FileUtils.createDirectory(dir);
        FileUtils.serialize(contacts, dir, "mobile.txt");
        MobileContactActivity.showContacts(activity, contacts);
    }
}
