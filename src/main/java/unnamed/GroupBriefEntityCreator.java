/*
 * Rebuilds GroupBriefEntity objects from a Parcel by passing it to the entity's Parcel
 * constructor, and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.group.entity.GroupBriefEntity;

public final class GroupBriefEntityCreator implements Parcelable.Creator<GroupBriefEntity> {

    @Override
    public GroupBriefEntity createFromParcel(Parcel source) {
        return new GroupBriefEntity(source);
    }

    @Override
    public GroupBriefEntity[] newArray(int size) {
        return new GroupBriefEntity[size];
    }
}
