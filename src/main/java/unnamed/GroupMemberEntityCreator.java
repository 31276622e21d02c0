/*
 * Parcelable creator for GroupMemberEntity: createFromParcel hands the Parcel to
 * GroupMemberEntity's Parcel constructor, and newArray allocates an empty typed array of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.group.entity.GroupMemberEntity;

public final class GroupMemberEntityCreator implements Parcelable.Creator<GroupMemberEntity> {

    public GroupMemberEntityCreator() {
    }

    @Override
    public GroupMemberEntity createFromParcel(Parcel parcel) {
        return new GroupMemberEntity(parcel);
    }

    @Override
    public GroupMemberEntity[] newArray(int size) {
        return new GroupMemberEntity[size];
    }
}
