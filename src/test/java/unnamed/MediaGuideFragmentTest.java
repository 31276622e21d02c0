/*
 * Checks how MediaGuideFragment behaves when its type has no video to play. Type 1 reports
 * completion to its listener at once, and type 2 finishes its host activity instead. Each case
 * attaches the fragment with commitNow and then idles the main looper, so that work the fragment
 * posts has run before the assertion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The guide video of a type the app holds no video for counts as played at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaGuideFragmentTest {

    @Test
    public void missingVideoReportsPlaybackDoneOrClosesItsScreen() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MediaGuideFragment splash = MediaGuideFragment.newInstance(1);
        // A one-element array lets the anonymous listener count its calls; exactly one call is
        // expected.
        final int[] played = {0};
        splash.setPlaybackListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                played[0]++;
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, splash).commitNow();
        // Runs the tasks queued on the main looper; the completion may be posted rather than
        // called during commitNow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, played[0]);

        // A separate host, so finishing it tells nothing about the first one.
        FragmentActivity settings = Robolectric.setupActivity(FragmentActivity.class);
        settings.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MediaGuideFragment.newInstance(2)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
    }
}
