/*
 * Rebuilds GroupMessageEntity objects for Parcelable. createFromParcel delegates to the entity's
 * Parcel constructor, and newArray returns an array whose slots are all null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.message.entity.GroupMessageEntity;

public final class GroupMessageEntityCreator implements
        Parcelable.Creator<GroupMessageEntity> {

    @Override
    public GroupMessageEntity createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public GroupMessageEntity[] newArray(int size) {
        return createEntityArray(size);
    }

    public GroupMessageEntity createEntity(Parcel source) {
        return new GroupMessageEntity(source);
    }

    public GroupMessageEntity[] createEntityArray(int size) {
        return new GroupMessageEntity[size];
    }
}
