/*
 * Checks that a PermissionDialog built with a message and two rows shows the message. Clicking a
 * row must report that row's index once to the item listener and dismiss the dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionDialogTest {

    @Test
    public void clickingARowDismissesAndReportsItsIndex() {
        Application app = RuntimeEnvironment.getApplication();
        // The tracker is given the application before the dialog is created and shown.
        AppForegroundTracker.setApplication(app);
        final List<Integer> clicked = new ArrayList<>();
        PermissionDialog dialog = new PermissionDialog.Builder(app)
                .setItems(new String[]{"Camera", "Microphone"})
                .setMessage("Allow access")
                .setItemListener(new PermissionDialog.Builder.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        clicked.add(position);
                    }
                })
                .create();
        dialog.show();

        assertEquals("Allow access",
                ((TextView) dialog.findViewById(R.id.permission_message_tv)).getText().toString());
        // Each row is a divider followed by its text, so row 1 is child 3.
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.llayout_item);
        // The children run divider, "Camera", divider, "Microphone", which is why index 3 holds
        // the second row's text.
        TextView second = (TextView) rows.getChildAt(3);
        assertEquals("Microphone", second.getText().toString());
        second.performClick();

        // The listener gets the item's index in the array, 1, not the child index 3, and it is
        // called only once.
        assertEquals(1, clicked.size());
        assertEquals(1, (int) clicked.get(0));
        // The click alone closes the dialog; the test never dismisses it.
        assertFalse(dialog.isShowing());
    }
}
