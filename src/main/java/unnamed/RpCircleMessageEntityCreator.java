/*
 * Rebuilds RpCircleMessageEntity objects for Parcelable. createFromParcel delegates to the
 * entity's Parcel constructor, and newArray returns an array whose slots all start null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.message.entity.RpCircleMessageEntity;

public final class RpCircleMessageEntityCreator implements
        Parcelable.Creator<RpCircleMessageEntity> {

    @Override
    public RpCircleMessageEntity createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public RpCircleMessageEntity[] newArray(int size) {
        return createEntityArray(size);
    }

    public RpCircleMessageEntity createEntity(Parcel source) {
        return new RpCircleMessageEntity(source);
    }

    public RpCircleMessageEntity[] createEntityArray(int size) {
        return new RpCircleMessageEntity[size];
    }
}
