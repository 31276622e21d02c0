/*
 * Checks the settings screens of a signed-in user against the in-process API server, building each
 * screen directly with Robolectric. signIn puts a token row into the store and sets the same token
 * and id in UserManager, as a login would. Each test then fills a screen's fields, taps its
 * confirm view and waits a fixed 1.5 s. It reads the outcome from the store, from UserManager or
 * from the latest toast. Two-step flows build the second screen from the intent the first one
 * started.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.settings.activity.ChangePasswordActivity;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;
import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;
import com.renvozo.shanliao.app.settings.activity.SettingsActivity;
import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;
import com.renvozo.shanliao.widget.PasswordEditText;
import com.renvozo.shanliao.widget.PhoneEditText;
import com.renvozo.shanliao.widget.VerifyMessageView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import unnamed.UserManager;

/** The settings jobs of a signed-in user, each screen as the settings screen opens it, against the API server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class SettingsJobsTest {

    /** A user signed in as the app's login leaves it: the server's token and the user's id. */
    private static long signIn(String password) throws Exception {
        // The phone number is "137" followed by the last eight digits of nanoTime, zero padded. A
        // nanoTime of 9876501234567 gives 01234567 and the number 13701234567, so each run gets a
        // fresh 11-digit number.
        long id = AccountJobsTest.addUser("137" + String.format("%08d", System.nanoTime() % 100_000_000L), password);
        Store store = ApiServer.get().store();
        synchronized (store) {
            // The key is "token" plus the id, the same string handed to UserManager below, so the
            // server ties the app's requests to this user.
            store.table("tokens").put("token" + id, new JSONObject().put("user_id", id));
            store.save();
        }
        // With lazy application loading on, this call creates the application before the
        // UserManager singleton is touched.
        RuntimeEnvironment.getApplication();
        UserManager.getInstance().setAccessToken("token" + id);
        UserManager.getInstance().setUserId(id);
        return id;
    }

    @After
    public void signOut() {
        // Reuses AccountJobsTest's own sign-out on a new instance, so both classes reset exactly
        // the same state.
        new AccountJobsTest().signOut();
    }

    private static JSONObject user(long id) {
        // The lookup holds the store's monitor, like every store read in these tests, so it does
        // not interleave with a server thread writing the user row.
        synchronized (ApiServer.get().store()) {
            return ApiServer.get().store().user(id);
        }
    }

    private static String toast() {
        // Reads the text view inside the latest toast's custom view. ShadowToast.getLatestToast
        // gives null when no toast was shown, so this throws rather than returning empty text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_show_text_tv)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null when nothing matches, so a caller that clicks the result fails with a
     * NullPointerException.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test runs on every pass, so a view that is not a ViewGroup ends the loop
        // with zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aNewNicknameIsSaved() throws Exception {
        long id = signIn("secret123");
        Activity screen = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.settings_change_nick_et)).setText("Lucy");
        screen.findViewById(R.id.top_bar_right_rl).performClick();
        StartRunner.waitFor(1500);
        // The test checks both the server's user row and the nickname cached in UserManager.
        assertEquals("Lucy", user(id).optString("nickname"));
        assertEquals("Lucy", UserManager.getInstance().getNickName());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        long id = signIn("secret123");
        Activity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.settings_feedback_content_et)).setText("The voice button is hard to find");
        screen.findViewById(R.id.top_bar_right_rl).performClick();
        StartRunner.waitFor(1500);
        synchronized (ApiServer.get().store()) {
            org.json.JSONArray feedbacks = ApiServer.get().store().list("feedbacks");
            // Feedback is appended, so the newest entry is last. An empty list would make the
            // index -1, and getJSONObject would throw.
            JSONObject last = feedbacks.getJSONObject(feedbacks.length() - 1);
            assertEquals(id, last.getLong("user_id"));
            assertEquals("The voice button is hard to find", last.getString("content"));
        }
    }

    @Test
    public void changingThePasswordWantsTheCurrentOne() throws Exception {
        long id = signIn("secret123");
        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((PasswordEditText) screen.findViewById(R.id.settings_change_password_verify_et)).setText("secret123");
        // Only after the current password is accepted does the screen start
        // SetNewPasswordActivity. getNextStartedActivity takes that intent to build the next
        // screen.
        screen.findViewById(R.id.settings_change_password_origin_ok_btn).performClick();
        StartRunner.waitFor(1500);
        Activity next = Robolectric.buildActivity(SetNewPasswordActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((PasswordEditText) next.findViewById(R.id.settings_set_new_password_new_et)).setText("third789");
        ((PasswordEditText) next.findViewById(R.id.settings_set_new_password_confirm_et)).setText("third789");
        next.findViewById(R.id.settings_set_new_password_origin_ok_btn).performClick();
        StartRunner.waitFor(1500);
        // The stored value is compared with AccountArea.digest of the id and the new password, not
        // with the plain text.
        assertEquals(AccountArea.digest(id, "third789"), AccountJobsTest.password(id));
    }

    @Test
    public void aNewPhoneIsBoundWithTheCodeTextedToIt() throws Exception {
        long id = signIn("secret123");
        // The "136" prefix differs from the "137" that signIn uses, so the new number can never
        // equal the user's current one.
        String phone = "136" + String.format("%08d", System.nanoTime() % 100_000_000L);
        Activity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        ((PhoneEditText) screen.findViewById(R.id.settings_change_phone_pet)).setText(phone);
        ((PasswordEditText) screen.findViewById(R.id.pwd_et)).setText("secret123");
        screen.findViewById(R.id.submit_tv).performClick();
        StartRunner.waitFor(1500);
        Activity verify = Robolectric.buildActivity(ChangePhoneVerifyActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        String code;
        synchronized (ApiServer.get().store()) {
            // The code is read from the server's sms table under last_code rather than from a
            // phone.
            code = ApiServer.get().store().table("sms").getString("last_code");
        }
        ((VerifyMessageView) verify.findViewById(R.id.verify_message_view)).setText(code);
        verify.findViewById(R.id.ok_tv).performClick();
        StartRunner.waitFor(1500);
        assertEquals(phone, user(id).getString("phone"));
    }

    @Test
    public void theUpdateCheckTellsTheVersionIsTheNewest() throws Exception {
        signIn("secret123");
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The entry is found by its visible label, not by an id, so rewording that label breaks
        // the lookup.
        byText(screen.getWindow().getDecorView(), "Check for updates").performClick();
        StartRunner.waitFor(1500);
        // The expected text comes from the string resource, so the check follows whatever that
        // resource holds.
        assertEquals(screen.getString(R.string.update_already_newest_version), toast());
    }
}
