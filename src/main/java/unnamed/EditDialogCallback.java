/*
 * Handles confirm in the custom identity dialog. It reads the trimmed name and closes the dialog,
 * then either selects the matching list entries or appends a new custom entry. The choice goes out
 * through the activity's static accessors.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;
import com.renvozo.shanliao.app.anonymity.entity.IdentityEntity;

import java.util.Arrays;

/**
 * The custom identity was confirmed: a name already in the list picks that identity, a new name
 * is added and saved by name.
 */
public class EditDialogCallback implements View.OnClickListener {
    final AnonymityIdentityActivity activity;
    final EditText editText;

    public EditDialogCallback(AnonymityIdentityActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString().trim();
        // An empty or whitespace-only name leaves the dialog open and does nothing.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        AnonymityIdentityActivity.accessDismissEditDialog(activity);
        IdentityAdapter adapter = AnonymityIdentityActivity.accessIdentityAdapter(activity);
        Object[] items = adapter.getItems();
        if (AnonymityIdentityActivity.accessContainsIdentity(activity, name, Arrays.asList(items))) {
            // Every entry whose name equals the typed one is selected and submitted, so duplicate
            // names in the list cause one select and one submit per match.
            for (int i = 0; i < items.length; i++) {
                if (name.equals(((IdentityEntity) items[i]).getName())) {
                    adapter.select(i);
                    AnonymityIdentityActivity.accessSubmitIdentity(activity, ((IdentityEntity) items[i]).getId());
                }
            }
        } else {
            // The new entry is built with an empty id, and the submit passes the same empty id.
            adapter.addCustomItem(new IdentityEntity("", name));
            AnonymityIdentityActivity.accessSubmitIdentity(activity, "");
        }
    }
}
