/*
 * Handles a tap on a report reason: sets the screen's loading flag, moves the adapter's check mark
 * to that row and stores the row's option id as the selected type (-1 if out of range).
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.app.report.ReportActivity;

public class ReportItemClickListener implements AdapterView.OnItemClickListener {

    final ReportActivity activity;

    public ReportItemClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportActivity.setLoading(activity,true);
        ReportActivity.getAdapter(activity).setSelectedPosition(position);
        // 标记被选类型
        ReportActivity.setSelectedType(activity, ReportActivity.getAdapter(activity).getOptionId(position));
    }
}
