/*
 * Rebuilds AnonymityMessageEntity objects for Android's Parcelable machinery. createFromParcel
 * passes the parcel to the entity's Parcel constructor, and newArray returns an array whose slots
 * all start null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.message.entity.AnonymityMessageEntity;

public final class AnonymityMessageEntityCreator implements
        Parcelable.Creator<AnonymityMessageEntity> {

    @Override
    public AnonymityMessageEntity createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public AnonymityMessageEntity[] newArray(int size) {
        return createEntityArray(size);
    }

    public AnonymityMessageEntity createEntity(Parcel source) {
        return new AnonymityMessageEntity(source);
    }

    public AnonymityMessageEntity[] createEntityArray(int size) {
        return new AnonymityMessageEntity[size];
    }
}
