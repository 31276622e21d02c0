/*
 * Parcelable creator for FragmentTabHost's saved view state. The state class's own CREATOR is
 * looked up by class name and field name through LibraryInternals, and that creator reads the
 * parcel. Arrays are created with the requested size and all elements null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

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
    /** FragmentTabHost.SavedState is package-private: its own CREATOR reads the parcel. */
    public View.BaseSavedState createSavedState(Parcel in) {
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) LibraryInternals.get(
                LibraryInternals.type("android.support.v4.app.FragmentTabHost$SavedState"), "CREATOR");
        return (View.BaseSavedState) creator.createFromParcel(in);
    }
    public View.BaseSavedState[] createSavedStateArray(int size) {
        return new View.BaseSavedState[size];
    }
}
