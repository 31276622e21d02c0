/*
 * Clears the text of the contact screen's search field in place, through the activity's static
 * accessor. The field's text listeners then receive the emptied text.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Empties the search field, which brings back the whole list.
 */
public class SearchClearClickListener implements View.OnClickListener {
    final MobileContactActivity activity;

    public SearchClearClickListener(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobileContactActivity.getSearchEditText(activity).getText().clear();
    }
}
