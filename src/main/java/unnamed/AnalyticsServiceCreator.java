/*
 * Lets Android rebuild AnalyticsService.EventParcel objects from a Parcel, delegating the field
 * reading to the EventParcel constructor that takes a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.library.analytics.AnalyticsService;

/**
 * newArray only allocates an empty array of the requested size for typed array unmarshalling.
 */
public final class AnalyticsServiceCreator implements Parcelable.Creator<AnalyticsService.EventParcel> {

    @Override
    public AnalyticsService.EventParcel createFromParcel(Parcel source) {
        return new AnalyticsService.EventParcel(source);
    }

    @Override
    public AnalyticsService.EventParcel[] newArray(int size) {
        return new AnalyticsService.EventParcel[size];
    }
}
