/*
 * Click listener for the country-code expandable list that swallows every group-header tap.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;

public class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final CountryCodeActivity activity;

    public GroupClickBlocker(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so the list never expands or collapses a
        // group when its header is tapped.
        return true;
    }

}
