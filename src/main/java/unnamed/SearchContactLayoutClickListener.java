/*
 * Gets the search input through SearchContactActivity's static accessor, focuses it, and asks
 * KeyboardUtils to show the keyboard for it. Focus comes first so the keyboard has a target view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

/**
 * A tap anywhere on the search bar puts the cursor in the search field and opens the keyboard.
 */
public class SearchContactLayoutClickListener implements View.OnClickListener {
    final SearchContactActivity activity;

    public SearchContactLayoutClickListener(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void onClick(View view) {
        View input = SearchContactActivity.getSearchInput(this.activity);
        input.requestFocus();
        KeyboardUtils.showKeyboard(this.activity, input);
    }
}
