/*
 * Click handler that empties the search field of the given activity by clearing its editable text
 * in place rather than assigning a new string, so the field's text object stays the same.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class ClearSearchTextListener implements View.OnClickListener {
    final SearchContactToCreateGroupActivity activity;

    public ClearSearchTextListener(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchContactToCreateGroupActivity.getSearchEditText(this.activity).getText().clear();
    }
}
