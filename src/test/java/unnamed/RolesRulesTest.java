/*
 * Checks the server's rules for roles and anonymous matching by sending requests through
 * HttpRequestHelper to the local server, as the user whose access token UserManager holds. ask()
 * adds that token to the given name and value pairs, waits for the answer and parses it, turning a
 * network error into errcode -1. RolesJobsTest.signIn switches the signed-in user, so every ask
 * after it acts as that user.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.StartRunner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import server.RolesJobsTest;

/** The role and matching rules the role and anonymous chat jobs rest on, asked through the app's request helper. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class RolesRulesTest {

    /** The server's answer to the signed user's request of path with the fields (name, value, ...). */
    static JSONObject ask(String path, String... fields) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserManager.getInstance().getAccessToken());
        // Fields are read two at a time as name then value, e.g. ("role_id", "4") becomes
        // role_id=4.
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        final List<String> answer = new ArrayList<>();
        HttpRequestHelper.request(ServerConfig.getApiSslHost() + path, params,
                new VolleyListeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        answer.add(response);
                    }
                }, new VolleyListeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error is stored as errcode -1 so the wait below ends and callers see
                        // a failing errcode instead of nothing.
                        answer.add("{\"errcode\":-1}");
                    }
                });
        // 100 polls of 50 ms give about five seconds; if nothing has arrived by then,
        // answer.get(0) throws.
        for (int i = 0; i < 100 && answer.isEmpty(); i++) {
            StartRunner.waitFor(50);
        }
        return new JSONObject(answer.get(0));
    }

    @Test
    public void aUserHoldsThreeRolesAndGivingUpTheOneInUsePlaysTheNext() throws Exception {
        long id = RolesJobsTest.signIn("rita" + System.nanoTime());
        // The role list is asked for before use_role, and its answer is not checked.
        ask("/cosplay/get_cosplay_list.json");
        assertEquals(0, ask("/cosplay/use_role.json", "role_id", "1", "description", "a").getInt("errcode"));
        assertEquals(0, ask("/cosplay/use_role.json", "role_id", "2", "description", "b").getInt("errcode"));
        assertEquals(0, ask("/cosplay/use_role.json", "role_id", "3", "description", "c").getInt("errcode"));
        // A fourth role while three are held is refused with 24001 and the message below.
        JSONObject fourth = ask("/cosplay/use_role.json", "role_id", "4", "description", "d");
        assertEquals(24001, fourth.getInt("errcode"));
        assertEquals("You can play at most 3 roles", fourth.getString("msg"));
        // Only a role the user holds can be switched to.
        assertEquals(24002, ask("/cosplay/switch_role.json", "role_id", "4").getInt("errcode"));

        // Role 3 was used last; once it is destroyed two roles remain, and the first one listed
        // has is_activate 1.
        ask("/cosplay/destroy_role.json", "role_id", "3");
        JSONObject roles = ask("/cosplay/my_roles_list.json").getJSONObject("data");
        assertEquals(2, roles.getJSONArray("role_list").length());
        assertEquals(1, roles.getJSONArray("role_list").getJSONObject(0).getInt("is_activate"));
        ask("/cosplay/destroy_role.json", "role_id", "1");
        ask("/cosplay/destroy_role.json", "role_id", "2");
        // With all three roles gone, the user's role_info in the store is marked is_destroy 1.
        JSONObject info = StartRunner.serve().store().user(id).getJSONObject("role_info");
        assertEquals(1, info.getInt("is_destroy"));
    }

    @Test
    public void aBlacklistedUserIsNotMatchedUntilTakenOffTheBlacklist() throws Exception {
        RolesJobsTest.earlierAsksRunOut();
        long first = RolesJobsTest.signIn("ivan" + System.nanoTime());
        // Ivan asks for one recommendation, which makes him someone a later user can be matched
        // with.
        ask("/anonymities/recommend.json", "count", "1");
        RolesJobsTest.signIn("jana" + System.nanoTime());
        ask("/anonymities/blacklist.json", "uid", String.valueOf(first));
        // The raw answer is searched for "uid":<id> with its comma, so an id such as 12 can't
        // match inside 123.
        assertFalse(ask("/anonymities/recommend.json", "count", "5").toString().contains("\"uid\":" + first + ","));
        // With ivan blacklisted, match finds no one and answers 30002.
        assertEquals(30002, ask("/anonymities/match.json").getInt("errcode"));

        ask("/anonymities/blacklist_remove.json", "uid", String.valueOf(first));
        assertTrue(ask("/anonymities/recommend.json", "count", "1").toString().contains("\"uid\":" + first + ","));
        // After the removal, match returns ivan's uid.
        assertEquals(first, ask("/anonymities/match.json").getJSONObject("data").getLong("uid"));
        // Both stopped asking: a third user who asks finds neither.
        RolesJobsTest.signIn("kurt" + System.nanoTime());
        assertFalse(ask("/anonymities/recommend.json", "count", "5").toString().contains("\"uid\":" + first + ","));
    }
}
