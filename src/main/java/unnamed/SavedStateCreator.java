package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;

/**
 * Parcelable creator that rebuilds TextInputLayout.SavedState from a parcel.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }

    public TextInputLayout.SavedState createState(Parcel source) {
        return new TextInputLayout.SavedState(source);
    }

    public TextInputLayout.SavedState[] createStateArray(int size) {
        return new TextInputLayout.SavedState[size];
    }
}
