/*
 * Shows the circle chat menu dialog in an activity with the share entry hidden. Tapping the circle
 * profile entry must pass index 6 to the callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.renvozo.shanliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleChatMenuDialogTest {

    @Test
    public void circleProfileEntryReportsItsChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleChatMenuDialog menu = new CircleChatMenuDialog();
        Bundle args = new Bundle();
        args.putBoolean("should_hide_share_msg", true);
        menu.setArguments(args);
        // A one-element array lets the lambda record the choice; -1 means nothing was picked.
        final int[] picked = {-1};
        menu.setCallback(index -> picked[0] = index);
        menu.show(activity.getSupportFragmentManager(), CircleChatMenuDialog.TAG);
        // Runs the main looper so the dialog fragment is attached and its view exists before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();

        menu.getView().findViewById(R.id.chat_window_menu_circle_profile_fl).performClick();

        // 6 opens the circle profile; 5 would share the message and 7 only cancels.
        assertEquals(6, picked[0]);
    }
}
