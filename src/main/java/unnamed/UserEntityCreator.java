/*
 * Hands Parcel reading to UserEntity's own Parcel constructor, so the field order is whatever that
 * constructor reads; newArray returns an array of nulls of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.relation.entity.UserEntity;

/**
 * Parcelable creator that rebuilds a UserEntity through its Parcel constructor.
 */
public final class UserEntityCreator implements Parcelable.Creator<UserEntity> {
    public UserEntityCreator() {
    }

    @Override
    public UserEntity createFromParcel(Parcel parcel) {
        return new UserEntity(parcel);
    }

    @Override
    public UserEntity[] newArray(int size) {
        return new UserEntity[size];
    }
}
