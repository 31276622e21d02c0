/*
 * Opens ReportPopupWindow over a Robolectric activity and clicks a row of its six-row reason list.
 * It then checks that the listener gets the row's position and that getReasonType maps that
 * position to the type the server receives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.renvozo.shanliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportPopupWindowTest {

    @Test
    public void pickedReasonRowMapsToItsReportType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReportPopupWindow popup = new ReportPopupWindow(activity);
        // A one-element array lets the lambda record the position, because captured locals must be
        // effectively final.
        final int[] picked = {-1};
        popup.setItemClickListener((adapterView, view, position) -> picked[0] = position);

        ListView reasons = (ListView) popup.getContentView().findViewById(R.id.details_lv);
        assertEquals(6, reasons.getAdapter().getCount());
        // Clicks position 2 with id 2; a null view is enough for the listener.
        reasons.performItemClick(null, 2, 2);

        assertEquals(2, picked[0]);
        // The third row is the advertising reason, sent to the server as type 3.
        assertEquals(3, popup.getReasonType(picked[0]));
    }
}
