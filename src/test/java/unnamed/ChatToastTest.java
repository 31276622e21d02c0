/*
 * Shows the app's gray toast from a string resource and checks that the text view in its own
 * layout holds that text. A second test checks that an empty string shows no toast at all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.shanliao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatToastTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so that any state ToastUtils keeps from an earlier toast doesn't
        // carry over.
        ToastUtils.reset();
    }

    @Test
    public void grayToastShowsTheTextInItsLayout() {
        ToastUtils.showGrayToastRes(app, R.string.msg_send_error_block_tip);

        Toast toast = ShadowToast.getLatestToast();
        TextView text = (TextView) toast.getView().findViewById(R.id.toast_show_text_tv);
        assertEquals(app.getString(R.string.msg_send_error_block_tip), text.getText().toString());
    }

    @Test
    public void emptyTextShowsNoToast() {
        ToastUtils.showGrayToast(app, "");
        // Nothing was shown during this test, so the latest toast stays null.
        assertNull(ShadowToast.getLatestToast());
    }
}
