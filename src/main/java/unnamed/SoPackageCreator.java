/*
 * Parcelable creator that rebuilds SoPackage objects from a Parcel and makes SoPackage arrays; the
 * untyped Creator methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.boot.SoPackage;

public final class SoPackageCreator
        implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel){
        return createSoPackage(parcel);
    }

    @Override
    public Object[] newArray(int size){
        return createSoPackageArray(size);
    }

    public SoPackage createSoPackage(Parcel parcel){
        return new SoPackage(parcel);
    }

    public SoPackage[] createSoPackageArray(int size) {
        return new SoPackage[size];
    }
}
