/*
 * Click handler for the top-right area of the friends screen: reports the click to
 * StatisticsReporter, then opens ContactsActivity using the fragment's context field.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.ContactsActivity;

class OpenContactsListener implements View.OnClickListener {

    OpenContactsListener(FriendsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StatisticsReporter.reportCallLogTabClick();
        fragment.startActivity(new Intent(fragment.context, ContactsActivity.class));
    }

    final FriendsMainFragment fragment;
}
