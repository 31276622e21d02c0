/*
 * Returns true for every group header click in the country code list, so tapping a group never
 * expands or collapses it.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;

public class IgnoreGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final CountryCodeActivity activity;

	public IgnoreGroupClickListener(CountryCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		return true;
	}
}
