/*
 * Shows a list dialog from the nearby_filters array and routes the picked row to one of the
 * activity's filter handlers, passing the filter button as the view.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.nearby.activity.NearByActivity;

/**
 * The filter button of the nearby screen: everyone, men, women or random walk.
 */
public class NearByFilterClickListener implements View.OnClickListener {

    final NearByActivity activity;

    public NearByFilterClickListener(NearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        new AlertDialog.Builder(activity)
                .setItems(R.array.nearby_filters, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                activity.onAllClick(v);
                                break;
                            case 1:
                                activity.onMaleClick(v);
                                break;
                            case 2:
                                activity.onFemaleClick(v);
                                break;
                            // Rows 0 to 2 go to all, male and female. Row 3 and any row after it
                            // go to random walk, so the array order must match this switch.
                            default:
                                activity.onRandomClick(v);
                                break;
                        }
                    }
                })
                .show();
    }
}
