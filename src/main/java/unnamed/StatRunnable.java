/*
 * Shows a debug toast that joins the text, the list type and the source id with commas: text
 * "open", type 1001 and source 5 give "open,1001,5".
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class StatRunnable implements Runnable {

    final DetailActivity activity;
    final String text;

    public StatRunnable(DetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        DebugHelper.showToast(activity, text + "," + DetailActivity.getListType(activity) + ","
                + DetailActivity.getSourceId(activity));
    }
}
