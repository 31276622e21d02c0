/*
 * Handles a tap on a child row of the country-code expandable list by handing the tapped
 * CountryCode to the activity's selectCountry.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;

public class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final CountryCodeActivity activity;

    public ChildClickListener(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves the click unhandled, so the list falls back to its default
        // child-click handling.
        if ( CountryCodeActivity.getAdapter(activity) == null ) {
            return false;
        }
        // The child object is cast to CountryCode, so the search adapter's children must be of
        // that type.
        CountryCode model = (CountryCode)CountryCodeActivity.getSearchAdapter(activity).getChild(groupPosition,childPosition);
        if ( model == null ) {
            return false;
        }
        CountryCodeActivity.selectCountry(activity, model);
        return true;
    }

}
