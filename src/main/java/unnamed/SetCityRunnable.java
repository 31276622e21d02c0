/*
 * Shows the city label with a location icon, or hides it when the city is null or empty.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;

class SetCityRunnable implements Runnable {
    final MaskVideoCallFragment presenter;
    final String city;

    SetCityRunnable(MaskVideoCallFragment presenter, String city) {
        this.presenter = presenter;
        this.city = city;
    }

    @Override
    public void run() {
        // Text and icon are cleared first, so a hidden label never keeps an earlier city.
        presenter.cityText.setText("");
        CursorUtils.setCompoundDrawables(presenter.cityText, null, null, null, null);

        if (TextUtils.isEmpty(city)) {
            presenter.cityText.setVisibility(View.GONE);
        } else {
            presenter.cityText.setText(city);
            CursorUtils.setCompoundDrawables(presenter.cityText, presenter.context.getResources()
                    .getDrawable(R.drawable.video_call_ctiy), null, null, null);
            // Puts 3 dp, converted to pixels, between the icon and the text.
            presenter.cityText.setCompoundDrawablePadding(ScreenUtils.dipToPx(3.0F));
            presenter.cityText.setVisibility(View.VISIBLE);
        }
    }
}
