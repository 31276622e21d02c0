package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentTabHost;

/**
 * Parcelable creator that rebuilds tab host saved state; both untyped methods delegate to the
 * typed ones.
 */
public final class SavedStateCreator2
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createSavedState(in);
    }
    @Override
    public Object[] newArray(int size) {
        return createSavedStateArray(size);
    }
    public FragmentTabHost.SavedState createSavedState(Parcel in) {
        return new FragmentTabHost.SavedState(in);
    }
    public FragmentTabHost.SavedState[] createSavedStateArray(int size) {
        return new FragmentTabHost.SavedState[size];
    }
}
