/*
 * Click handler that empties the add_contact_et search field of SearchToAddActivity.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.activity.SearchToAddActivity;

/**
 * Empties the search field.
 */
public class SearchToAddClearClickListener implements View.OnClickListener {
    final SearchToAddActivity activity;

    public SearchToAddClearClickListener(SearchToAddActivity activity) {
        this.activity = activity;
    }

    /**
     * The Editable is cleared in place, so the field stays the same and any text watchers on it
     * are told of the change, just as typing would tell them.
     */
    @Override
    public void onClick(View v) {
        ((EditText) activity.findViewById(R.id.add_contact_et)).getText().clear();
    }
}
