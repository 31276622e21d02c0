/*
 * Turns a Parcel back into a GroupEntity by handing it to GroupEntity's Parcel constructor, and
 * creates GroupEntity arrays of a given size for Android's Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.group.entity.GroupEntity;

public final class GroupEntityCreator implements Parcelable.Creator<GroupEntity> {
    public GroupEntityCreator() {
    }

    @Override
    public GroupEntity createFromParcel(Parcel parcel) {
        return new GroupEntity(parcel);
    }

    @Override
    public GroupEntity[] newArray(int size) {
        return new GroupEntity[size];
    }
}
