/*
 * Parcelable creator that produces AbsSavedState objects. It hands the reading to the CREATOR of a
 * package-private nested SavedState class, which it gets from LibraryInternals by class name and
 * field name. newArray returns an array of the requested size with null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.AbsSavedState;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }

    /** TextInputLayout.SavedState is package-private: its own CREATOR reads the parcel. */
    public AbsSavedState createState(Parcel source) {
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) LibraryInternals.get(
                LibraryInternals.type("android.support.design.widget.TextInputLayout$SavedState"), "CREATOR");
        return (AbsSavedState) creator.createFromParcel(source);
    }

    public AbsSavedState[] createStateArray(int size) {
        return new AbsSavedState[size];
    }
}
