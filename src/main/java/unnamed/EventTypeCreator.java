/*
 * Rebuilds an EventType from a Parcel by reading one int and using it as an index into
 * EventType.values().
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.library.analytics.EventType;

public final class EventTypeCreator implements Parcelable.Creator<EventType> {

    @Override
    public EventType createFromParcel(Parcel source) {
        // The int must be the constant's ordinal; a value outside 0..values().length-1 throws
        // ArrayIndexOutOfBoundsException.
        return EventType.values()[source.readInt()];
    }

    @Override
    public EventType[] newArray(int size) {
        return new EventType[size];
    }
}
