/*
 * Starts the app as a fresh install through StartRunner with the shared service shadows. It checks
 * that the screen left on top is the splash activity offering both login and sign-up. It also
 * checks that the login store, once read, reports no valid login.
 */
package com.renvozo.shanliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.renvozo.shanliao.app.ApplicationContext;
import com.renvozo.shanliao.app.startup.activity.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.LoginManager2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class StartTest {

    @Test
    public void newInstallReachesTheSplashWithLoginAndSignUp() {
        // Guards that Robolectric built the app's own application class, so the start-up under
        // test is the app's and not a plain Application's.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationContext);
        Activity top = new StartRunner().start();
        assertEquals(SplashActivity.class, top.getClass());
        String screen = StartRunner.describe(top);
        // The whole screen text is the assertion message, so a missing view id prints what was
        // shown instead.
        assertTrue(screen, screen.contains("[splash_login_tv]") && screen.contains("[splash_register_tv]"));
        // The main process started its IM managers: the login store reads (nobody is logged in yet).
        assertFalse(LoginManager2.getInstance().isLoginInfoValid());
    }
}
