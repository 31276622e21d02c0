/*
 * Receives the result of the location lookup started by locateCityIfEnabled and saves a city for
 * this user, which UserInfoLoader later sends along with the match key.
 */
package unnamed;

import com.renvozo.shanliao.R;

class LocationCallback implements LocateObserver {
    final MaskCallPresenter presenter;

    LocationCallback(MaskCallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLocated(LocationInfo2 locationInfo) {
        String city = locationInfo.getAddress();
        // A located result with no address is handled like a failed lookup: the localized
        // error-city text is stored, so both callbacks leave some city saved.
        if (city == null) {
            city = presenter.view.getViewContext().getResources()
                    .getString(R.string.video_call_locate_error_city);
        }

        UserPreferences.setVideoCallCity(presenter.userId, city);
    }

    @Override
    public void onLocateFailed() {
        String city = presenter.view.getViewContext().getResources()
                .getString(R.string.video_call_locate_error_city);
        UserPreferences.setVideoCallCity(presenter.userId, city);
    }
}
