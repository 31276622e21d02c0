/*
 * Forwards the gallery's selected position to ChangeLuckyColorActivity's static selectColor with
 * the stored activity, so the activity alone maps the position to a colour.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeLuckyColorActivity;

/** The swatch centred in the gallery is previewed as the lucky colour. */
public class ColorItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChangeLuckyColorActivity activity;

    public ColorItemSelectedListener(ChangeLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ChangeLuckyColorActivity.selectColor(activity, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
