/*
 * Checks the my-role flow for a signed-in user who has chosen a role. The user creates a custom
 * role, searches roles by text, switches to the new role through a confirm dialog, and then sees
 * its name and signature on the my-role screen. createRole drives the create response handler
 * directly and waits for its callback. toast and clickText read the toast and press dialog buttons
 * through their view trees.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.roleselect.search.activity.SearchRoleActivity;
import com.renvozo.shanliao.app.settings.myrole.activity.MyRoleActivity;
import com.renvozo.shanliao.app.settings.myrole.switchrole.activity.SwitchRoleActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.RolesJobsTest;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class, qualifiers = "w360dp-h1200dp")
public class MyRoleJobTest {

    /** Creates a custom role as the create screen does once its avatar is uploaded; the outcome's message. */
    static String createRole(String name) {
        // The callback's only channel back to the caller; the loop below polls it.
        final List<String> outcome = new ArrayList<>();
        // Calling onSuccess("") stands in for a finished avatar upload and starts the create
        // request. The second text becomes the role's signature, which is checked at the end of
        // the test.
        new RoleCreateResponseHandler(new RoleCreateRequester(), UserManager.getInstance().getAccessToken(), name,
                "Keeps the lighthouse", new Object(), new RoleCreateRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        outcome.add("created");
                    }

                    @Override
                    public void onFailure(String reason) {
                        outcome.add(reason);
                    }
                }).onSuccess("");
        // Waits at most 100 times 50 ms, about five seconds. If no outcome arrives, outcome.get(0)
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < 100 && outcome.isEmpty(); i++) {
            StartRunner.waitFor(50);
        }
        return outcome.get(0);
    }

    /** The text of the toast on screen (ToastUtils lays it out in a view of its own). */
    static String toast() {
        // Takes the text of the latest toast: directly if its view is a TextView, otherwise from
        // toast_show_text_tv inside the custom layout.
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : ((TextView) view.findViewById(R.id.toast_show_text_tv)).getText().toString();
    }

    /** Clicks the view that shows the text (a dialog's button). */
    public static boolean clickText(View view, String text) {
        // Depth-first search that clicks the first view whose text matches exactly. The result is
        // performClick's own, which is true only when a click listener ran.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        // The loop runs only for view groups. It stops at the first child whose subtree clicked,
        // and a view that does not match falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myRoleCreatesACustomRoleSearchesAndSwitchesToIt() throws Exception {
        // The nanoTime suffix gives each run a new user.
        RolesJobsTest.signIn("mira" + System.nanoTime());
        RolesJobsTest.chooseFirstRole();
        // A name of only spaces counts as empty and is refused with this message; a real name
        // yields "created".
        assertEquals("The role name cannot be empty", createRole("  "));
        assertEquals("created", createRole("Lighthouse keeper"));

        Activity search = Robolectric.buildActivity(SearchRoleActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.register_search_role_et)).setText("wiz");
        // "wiz" finds "Wizard" even though the case of the first letter differs, and leaves out
        // "Knight".
        String screen = RolesJobsTest.screenWith(search, "Wizard");
        assertTrue(screen, screen.contains("Wizard") && !screen.contains("Knight"));

        Activity switcher = Robolectric.buildActivity(SwitchRoleActivity.class).setup().get();
        // Both the earlier role, Knight, and the created role are listed, so position 1 below is
        // the created role.
        screen = RolesJobsTest.screenWith(switcher, "Lighthouse keeper");
        assertTrue(screen, screen.contains("text [switch_role_name_tv]: Knight")
                && screen.contains("text [switch_role_name_tv]: Lighthouse keeper"));
        View keeper = ((android.support.v7.widget.RecyclerView) switcher.findViewById(R.id.myrole_switch_role_rlv))
                .getLayoutManager().findViewByPosition(1);
        keeper.findViewById(R.id.switch_role_switch_ll).performClick();
        // Confirms by clicking the dialog button whose text is the confirm string.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                switcher.getString(R.string.myrole_detail_switch_role_confirm_sure));
        // Waits up to about ten seconds for the switch to reach UserManager.
        for (int i = 0; i < 50 && !"Lighthouse keeper".equals(UserManager.getInstance().getRoleName()); i++) {
            StartRunner.waitFor(200);
        }
        assertEquals("Lighthouse keeper", UserManager.getInstance().getRoleName());
        assertEquals(switcher.getString(R.string.myrole_detail_switch_role_success), toast());
        // A freshly built my-role screen shows the new name and the signature given in createRole.
        screen = StartRunner.describe(Robolectric.buildActivity(MyRoleActivity.class).setup().get());
        assertTrue(screen, screen.contains("text [myrole_role_name_tv]: Lighthouse keeper\n")
                && screen.contains("text [myrole_role_signature_tv]: Keeps the lighthouse\n"));
    }
}
