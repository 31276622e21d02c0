/*
 * Recreates GroupMessagePeerFrom objects from a Parcel through the class's Parcel constructor, and
 * supplies sized arrays as Android's Parcelable.Creator contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.group.entity.GroupMessagePeerFrom;

public final class GroupMessagePeerFromCreator implements Parcelable.Creator<GroupMessagePeerFrom> {

    @Override
    public GroupMessagePeerFrom createFromParcel(Parcel source) {
        return new GroupMessagePeerFrom(source);
    }

    @Override
    public GroupMessagePeerFrom[] newArray(int size) {
        return new GroupMessagePeerFrom[size];
    }
}
