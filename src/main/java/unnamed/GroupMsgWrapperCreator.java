/*
 * Base for Parcelable creators of group message wrappers; a subclass only supplies wrap, which
 * chooses the wrapper type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.message.entity.GroupMessageEntity;

/**
 * Parcelable creator for a group message wrapper: reads the GroupMessageEntity the wrapper wrote
 * and wraps it again.
 */
public abstract class GroupMsgWrapperCreator implements Parcelable.Creator<GroupMessageEntity> {

    @Override
    public GroupMessageEntity createFromParcel(Parcel in) {
        // The entity is read from the parcel first and then handed to the subclass's wrap.
        return wrap(new GroupMessageEntity(in));
    }

    @Override
    public GroupMessageEntity[] newArray(int size) {
        return new GroupMessageEntity[size];
    }

    protected abstract GroupMessageEntity wrap(GroupMessageEntity entity);
}
