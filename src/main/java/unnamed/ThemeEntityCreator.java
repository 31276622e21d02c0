/*
 * Parcelable creator that rebuilds ThemeEntity objects from a Parcel and allocates ThemeEntity
 * arrays of the requested length, with the untyped interface methods delegating to the typed
 * helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.bean.ThemeEntity;

public final class ThemeEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createEntity(parcel);
    }

    public ThemeEntity createEntity(Parcel parcel) {
        return new ThemeEntity(parcel);
    }

    @Override
    public Object[] newArray(int length) {
        return newEntityArray(length);
    }

    public ThemeEntity[] newEntityArray(int length) {
        return new ThemeEntity[length];
    }
}
