/*
 * Runs the account jobs from the launcher against the local API server that StartRunner serves,
 * whose Store keeps users, phone keys and password digests in JSON tables. Tests that need an
 * existing account write it straight into the store with addUser. They then drive the login or
 * sign-up screens through the runner and read the result from the store or from UserManager. After
 * each test, signOut clears the signed-in state so the next test begins at the splash or login
 * screen. The last test talks HTTP directly to check that a bad signature is refused.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.login.activity.LoginActivity;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import unnamed.LoginManager2;
import unnamed.UserManager;

/** The sign-up and sign-in jobs, from the launcher, against the API server as the runner starts it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = StartRunner.Services.class)
public class AccountJobsTest {
    /**
     * One runner per test instance; JUnit creates a new instance for each test.
     */
    private final StartRunner runner = new StartRunner();

    /** A phone no run has used yet. */
    private static String newPhone() {
        // The number is 139 followed by the current milliseconds modulo 10^8, padded to 8 digits.
        // For example, 1700000012345 ms gives 13900012345, so the values repeat every 10^8 ms.
        return "139" + String.format("%08d", System.currentTimeMillis() % 100_000_000L);
    }

    /** A user the server already knows (signed up in an earlier run). */
    static long addUser(String phone, String password) throws Exception {
        Store store = StartRunner.serve().store();
        // Locked on the store so the reload, the id reservation, the three table writes and the
        // save happen as one step for anyone else holding this store.
        synchronized (store) {
            // Reloading first makes the next id and the tables reflect the store's latest saved
            // state before they are changed.
            store.reload();
            long id = store.nextId("users");
            // The user row is keyed by the id as a string. Its username, user followed by the id,
            // is what later tests expect UserManager to report.
            store.table("users").put(String.valueOf(id), new JSONObject().put("id", id).put("username", "user" + id)
                    .put("phone", phone).put("phone_flag", "+86"));
            // The phone index key joins the +86 flag with the number, matching the phone_flag on
            // the row. The sign-up test reads the new id back with the same key.
            store.table("phones").put("+86" + phone, id);
            // Only AccountArea.digest of the id and password is stored, so tests compare digests
            // rather than plain passwords.
            store.table("passwords").put(String.valueOf(id), AccountArea.digest(id, password));
            store.save();
            return id;
        }
    }

    /** The next test starts as a new install: nobody is signed in (the app's stores outlive a test). */
    @After
    public void signOut() {
        // Token, nick name and the logout, conflict and logged-in flags are cleared one by one
        // before the login manager's data is reset.
        UserManager.getInstance().setAccessToken(null);
        UserManager.getInstance().setNickName(null);
        UserManager.getInstance().setLogout(false);
        UserManager.getInstance().setConflict(false);
        UserManager.getInstance().setLoggedIn(false);
        LoginManager2.getInstance().resetLoginData();
    }

    /** From the launcher to the login screen (the splash screen's Log in; an earlier test's sign-out opens it at once). */
    private void toLogin() {
        // start returns the first screen, and the splash's Log in is tapped only when that screen
        // is not already the login screen.
        if (!(runner.start() instanceof LoginActivity)) {
            runner.perform("click:splash_login_tv");
        }
    }

    private void toSignUp() {
        // The sign-up entry differs by screen: register_tv on the login screen and
        // splash_register_tv on the splash.
        runner.perform(runner.start() instanceof LoginActivity ? "click:register_tv" : "click:splash_register_tv");
    }

    static String password(long id) {
        Store store = ApiServer.get().store();
        synchronized (store) {
            // Reads the stored digest under the store lock; optString does not throw when the id
            // has no entry.
            return store.table("passwords").optString(String.valueOf(id));
        }
    }

    @Test
    public void signUpWithTheTextedCodeKeepsTheUserAndSignsTheAppIn() throws Exception {
        String phone = newPhone();
        toSignUp();
        // register_tv is tapped twice: first after the phone and password are typed, and again
        // after the verification field is filled.
        runner.perform("type:account_phone_pet=" + phone + ";type:pwd_et=secret123;"
                + "click:register_tv;wait:1500;type:verify_message_view={code};click:register_tv;wait:1500");
        Store store = ApiServer.get().store();
        long id;
        synchronized (store) {
            // The new id is found through the phone index, under +86 followed by the number.
            id = store.table("phones").getLong("+86" + phone);
        }
        // The stored digest must equal one made from the new id and secret123, which shows the
        // typed password was kept.
        assertEquals(AccountArea.digest(id, "secret123"), password(id));
        // the app keeps the user the sign-up answered
        assertEquals("user" + id, UserManager.getInstance().getUserName());
    }

    @Test
    public void aTakenPhoneIsRefusedWithTheServersMessage() throws Exception {
        String phone = newPhone();
        addUser(phone, "secret123");
        toSignUp();
        runner.perform("type:account_phone_pet=" + phone + ";type:pwd_et=other456;"
                + "click:register_tv;wait:1500");
        String screen = StartRunner.describe(runner.top());
        // The server's refusal text must appear on the top screen, found through the runner's
        // description of it.
        assertEquals(true, screen.contains("This phone number is already registered, log in with it"));
    }

    @Test
    public void aWrongPasswordShowsTheMessageAndAnEmptyPhoneKeepsLogInOff() throws Exception {
        String phone = newPhone();
        addUser(phone, "secret123");
        toLogin();
        runner.perform("type:Enter your password=secret123");
        // With only the password typed, the Log in button stays disabled, so an empty phone keeps
        // login off.
        assertFalse(runner.top().findViewById(com.renvozo.shanliao.R.id.login_tv).isEnabled());
        // Here the fields are addressed by their shown text rather than by view id.
        runner.perform("type:Phone number=" + phone + ";type:Enter your password=wrong999;click:login_tv;wait:1500");
        // The message is read from the toast_show_text_tv text view inside the latest toast's
        // custom view.
        assertEquals("Wrong phone number or password", ShadowToast.getLatestToast().getView()
                .<android.widget.TextView>findViewById(com.renvozo.shanliao.R.id.toast_show_text_tv).getText().toString());
    }

    @Test
    public void logInWithPhoneAndPasswordSignsTheAppInAsThatUser() throws Exception {
        String phone = newPhone();
        long id = addUser(phone, "secret123");
        toLogin();
        runner.perform("type:Phone number=" + phone + ";type:Enter your password=secret123;"
                + "click:login_tv;wait:1500");
        assertEquals("user" + id, UserManager.getInstance().getUserName());
        assertEquals(phone, UserManager.getInstance().getPhoneNumber());
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        String phone = newPhone();
        long id = addUser(phone, "secret123");
        toLogin();
        // submit_tv is tapped twice, once to send the phone and once after the verification field
        // is filled, before the new password is set and confirmed with OK.
        runner.perform("click:forget_password_tv;type:Phone number=" + phone + ";click:submit_tv;"
                + "wait:1500;type:verify_message_view={code};click:submit_tv;wait:1500;"
                + "type:Enter a new password=newpass456;click:ok_tv;wait:1500");
        // The stored digest now matches the new password, and the flow ends back on the login
        // screen.
        assertEquals(AccountArea.digest(id, "newpass456"), password(id));
        assertEquals(LoginActivity.class, runner.top().getClass());
    }

    /** A request whose signature does not match its fields is refused. */
    @Test
    public void aWrongSignatureIsRefused() throws Exception {
        // Posts straight to the server's versions endpoint without the app, so only the form
        // fields decide the answer.
        HttpURLConnection connection = (HttpURLConnection) new URL(StartRunner.serve().url() + "/versions/latest.json")
                .openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // A well-formed form whose sig value does not match the other fields.
            out.write("platform=android&version_code=1&sigTime=1&sigVersion=1.0&sig=00".getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole response body as one token.
        String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Reading getInputStream without an exception means the refusal arrives with a success
        // HTTP status, carried as an errcode field in the JSON.
        assertEquals(ApiError.BAD_SIGNATURE, new JSONObject(answer).getInt("errcode"));
    }
}
