/*
 * Drives the photo preview end to end through StartRunner: it signs up, walks from the explore tab
 * to the camera and takes a shot. It then checks filter swiping, leaving doodle mode with Back,
 * and putting a downloaded theme on the picture with the random button. Two helpers work on the
 * live view tree: one finds which filter row is marked selected, and the other injects a synthetic
 * swipe through the window's decor view. Downloads and theme loading run off the test thread, so
 * waitUntil keeps advancing the runner with short waits and fails only after its limit.
 */
package com.renvozo.shanliao.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;
import com.renvozo.shanliao.app.home.HomeTabsTest;
import com.renvozo.shanliao.app.preview.activity.PreviewImageActivity;
import com.renvozo.shanliao.app.preview.widget.DragImageView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.ThemeRepositoryImpl;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {StartRunner.Services.class, StartRunner.DeviceCamera.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PreviewImageActivityTest {

    /** The place in the preview's filter list of the filter it shows as chosen. */
    private static int chosenFilter(Activity preview) {
        // Only rows that are currently child views are inspected, so a selected filter scrolled
        // off screen gives -1, as if none were selected.
        RecyclerView list = (RecyclerView) preview.findViewById(R.id.preview_image_filter_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.preview_filter_cover_selection_iv).isSelected()) {
                // Converts the child back to its adapter position, which is its index in the
                // filter list rather than its index on screen.
                return list.getChildAdapterPosition(row);
            }
        }
        return -1;
    }

    /** A quick finger across the picture's middle, 200 px to the right in 50 ms. */
    private static void swipeRight(Activity preview) {
        View picture = preview.findViewById(R.id.preview_image_display_iv);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // Starts 100 px left of centre, so the 200 px of travel ends 100 px right of centre and
        // the gesture stays centred on the picture.
        float x = at[0] + picture.getWidth() / 2f - 100;
        float y = at[1] + picture.getHeight() / 2f;
        View window = preview.getWindow().getDecorView();
        // All events share one downTime. Event times step by 10 ms over five moves of 40 px each,
        // reaching x+200 at 50 ms, and the up event comes at 60 ms at that same point.
        long down = SystemClock.uptimeMillis();
        // Events go to the decor view in window coordinates, which match getLocationInWindow, so
        // the picture receives them through normal touch dispatch.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int move = 1; move <= 5; move++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + move * 10, MotionEvent.ACTION_MOVE, x + move * 40, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + 200, y, 0));
    }

    private static void waitUntil(StartRunner runner, BooleanSupplier condition) {
        // On a busy machine the download and the theme's pool thread take a while longer.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            runner.perform("wait:100");
        }
        // The condition is checked again after the loop, so one that is still false after all 300
        // waits fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aSwipeRightStepsBackAFilterRandomAppliesADownloadedThemeAndBackLeavesTheDrawing() {
        StartRunner runner = new StartRunner();
        HomeTabsTest.signUp(runner);
        // Each click names a view id or text, and each wait gives the app time to open the next
        // screen. The final step takes the shot, and the Activity returned must be the preview.
        Activity preview = runner.perform("click:main_tab_explore_rl;wait:1000;click:main_explore_friend_circle_rl;wait:2000"
                + ";click:top_bar_right_rl;wait:1500;click:btn_camera;wait:2000;click:camera_take_shot_iv;wait:3000");
        assertEquals(StartRunner.describe(preview), PreviewImageActivity.class, preview.getClass());
        // A shot opens with a random filter, never the first one (Original).
        int filter = chosenFilter(preview);
        // Requiring filter > 0 also rules out -1, which means no visible row is selected, so the
        // swipe always has an earlier filter to step back to.
        assertTrue(String.valueOf(filter), filter > 0);

        // A swipe right on the picture steps back to the filter before it; Back closes the filter list.
        swipeRight(preview);
        // Compares against the filter captured before the swipe: a shot that opened on filter 3
        // must reach filter 2.
        waitUntil(runner, () -> chosenFilter(preview) == filter - 1);
        runner.perform("back;wait:500");

        // Back while drawing leaves the drawing: the doodle bar goes, the drawing layer is hidden.
        runner.perform("click:preview_image_add_doodle_iv;wait:1000");
        // The doodle bar is looked up once and checked again after Back, so the check sees this
        // same view change its visibility.
        View doodleBar = preview.findViewById(R.id.preview_image_doodle_layout);
        assertEquals(View.VISIBLE, doodleBar.getVisibility());
        runner.perform("back;wait:500");
        assertEquals(View.INVISIBLE, doodleBar.getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.preview_image_magic_gl_view).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_image_top_bar_rl).getVisibility());

        // A diamond topic downloaded, not applied; the random button puts it on the picture.
        runner.perform("click:preview_image_add_auto_doodle_iv;wait:3000;click:Diamonds;wait:1000;row:texture_theme_list=1");
        // The theme repository fills from another thread, so the test waits until at least one
        // theme is stored before cancelling the panel.
        waitUntil(runner, () -> !ThemeRepositoryImpl.getInstance().getAllThemes().isEmpty());
        runner.perform("click:texture_theme_cancel_iv;wait:1000");
        DragImageView picture = (DragImageView) preview.findViewById(R.id.preview_image_display_iv);
        // Cancelling must leave the picture with no drag items, so the single item checked later
        // can only come from the random button.
        assertEquals(0, picture.getDragItemList().size());
        runner.perform("click:preview_image_random_doodle_iv");
        waitUntil(runner, () -> picture.getDragItemList().size() == 1);
    }
}
