package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.register.activity.AddRoleActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class RolesJobsTest {

    /** A user signed in as the app's login stores it: the token and id. */
    public static long signIn(String name) throws Exception {
        Store store = StartRunner.serve().store();
        long id;
        synchronized (store) {
            store.reload();
            id = store.nextId("users");
            store.table("users").put(String.valueOf(id), new JSONObject().put("id", id).put("username", name)
                    .put("nickname", name));
            store.table("tokens").put(name + "-token", new JSONObject().put("user_id", id));
            store.save();
        }
        RuntimeEnvironment.getApplication();
        // A user before them on this device signed out (the app keeps its managers between tests).
        UserManager.getInstance().clearAllUserState();
        UserManager.getInstance().setAccessToken(name + "-token");
        UserManager.getInstance().setUserId(id);
        return id;
    }

    /** The screen the activity started, as the runner follows it. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen once it shows the text (the app's requests answered), or as it is after 10 s. */
    public static String screenWith(Activity activity, String text) {
        String screen = StartRunner.describe(activity);
        for (int i = 0; i < 50 && !screen.contains(text); i++) {
            StartRunner.waitFor(200);
            screen = StartRunner.describe(activity);
        }
        return screen;
    }

    /** Sign-up's role step: the list from the server, the first role's OK, a signature and Finish. */
    public static Activity chooseFirstRole() {
        Activity activity = Robolectric.buildActivity(AddRoleActivity.class,
                new Intent().putExtra("come_from", 2)).setup().get();
        String screen = screenWith(activity, "text [role_name_tv]: Knight");
        assertTrue(screen, screen.contains("text [role_name_tv]: Knight"));
        activity.findViewById(R.id.role_select_confirm_tv).performClick();
        Activity signature = next(activity);
        ((TextView) signature.findViewById(R.id.register_role_signature_et)).setText("At your service");
        signature.findViewById(R.id.top_bar_right_tv).performClick();
        StartRunner.waitFor(2000);
        return signature;
    }

    @Test
    public void aNewUserChoosesARoleFromTheServersList() throws Exception {
        long id = signIn("rolf" + System.nanoTime());
        Activity signature = chooseFirstRole();
        assertEquals("Knight", UserManager.getInstance().getRoleName());
        assertEquals("At your service", UserManager.getInstance().getRoleDescription());
        assertEquals(MainActivity.class.getName(), shadowOf(signature).getNextStartedActivity().getComponent()
                .getClassName());
        // Others see the role in use on the user's profile.
        assertEquals("Knight", StartRunner.serve().store().user(id).getJSONObject("role_info").getString("name"));
    }
}
