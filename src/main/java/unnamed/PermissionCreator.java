/*
 * Rebuilds a Permission from a Parcel by reading one int as an index into Permission.values(); a
 * value out of range throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.library.analytics.Permission;

public final class PermissionCreator implements Parcelable.Creator<Permission> {

    @Override
    public Permission createFromParcel(Parcel source) {
        return Permission.values()[source.readInt()];
    }

    @Override
    public Permission[] newArray(int size) {
        return new Permission[size];
    }
}
