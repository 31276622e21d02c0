/*
 * Parcelable creator for RpCircleEntity. The untyped createFromParcel and newArray delegate to
 * typed helpers that call the entity's Parcel constructor or allocate a typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

/**
 * Creator类
 */
public final class RpCircleEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public RpCircleEntity createEntity(Parcel source) {
        return new RpCircleEntity(source);
    }

    public RpCircleEntity[] createArray(int size) {
        // The array's elements start as null.
        return new RpCircleEntity[size];
    }
}
