/*
 * Passes each selected gallery position, unchanged, to the activity's static selectLuckyColor; the
 * view and row id are not read.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * The swatch centred in the gallery becomes the lucky colour.
 */
public class MainInfoGalleryItemListener implements AdapterView.OnItemSelectedListener {

    final AddUserMainInfoActivity activity;

    public MainInfoGalleryItemListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AddUserMainInfoActivity.selectLuckyColor(activity, position);
    }

    /**
     * Clearing the selection makes no call, so the colour chosen last stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
