/*
 * Parcel creator that rebuilds NavigationView.SavedState objects with a given class loader and
 * makes typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public final class NavSavedStateCreator
        implements ParcelableCompatCreatorCallbacks {

    /**
     * The untyped callbacks required by ParcelableCompatCreatorCallbacks delegate to the typed
     * helpers below.
     */
    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader){
        return createSavedState(parcel, loader);
    }

    @Override
    public Object[] newArray(int size){
        return newSavedStateArray(size);
    }

    public NavigationView.SavedState createSavedState(Parcel parcel, ClassLoader loader) {
        return new NavigationView.SavedState(parcel, loader);
    }

    public NavigationView.SavedState[] newSavedStateArray(int size) {
        return new NavigationView.SavedState[size];
    }
}
