package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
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
    static long signIn(String name) throws Exception {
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

    @Test
    public void aNewUserChoosesARoleFromTheServersList() throws Exception {
        signIn("rolf" + System.nanoTime());
        Activity activity = Robolectric.buildActivity(AddRoleActivity.class,
                new Intent().putExtra("come_from", 2)).setup().get();
        StartRunner.waitFor(3000);
        String screen = StartRunner.describe(activity);
        assertTrue(screen, screen.contains("text [role_name_tv]: Knight"));
        activity.findViewById(R.id.role_select_confirm_tv).performClick();
        Activity signature = next(activity);
        ((TextView) signature.findViewById(R.id.register_role_signature_et)).setText("At your service");
        signature.findViewById(R.id.top_bar_right_tv).performClick();
        StartRunner.waitFor(3000);
        System.out.println(StartRunner.describe(signature));
        System.out.println(shadowOf(signature).getNextStartedActivity());
        assertEquals("Knight", UserManager.getInstance().getRoleName());
        assertEquals("At your service", UserManager.getInstance().getRoleDescription());
    }
}
