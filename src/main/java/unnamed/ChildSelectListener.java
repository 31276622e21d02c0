/*
 * Handles a tap on a country row by fetching that child from the activity's adapter and passing it
 * to the activity's selection method.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;

public class ChildSelectListener implements ExpandableListView.OnChildClickListener {
	final CountryCodeActivity activity;

	public ChildSelectListener(CountryCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (CountryCodeActivity.getAdapter(activity) == null) {
			// Returning false leaves the click unhandled when no adapter is set or the child is
			// null.
			return false;
		}
		CountryCode data = (CountryCode) CountryCodeActivity.getAdapter(activity).getChild(groupPosition, childPosition);
		if (data == null) {
			return false;
		}
		CountryCodeActivity.selectCountry(activity, data);

		return true;
	}
}
