/*
 * Rebuilds MessageEntity objects for Parcelable. createFromParcel delegates to the entity's Parcel
 * constructor, and newArray returns an all-null array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;

public final class MessageEntityCreator implements
        Parcelable.Creator<MessageEntity> {

    @Override
    public MessageEntity createFromParcel(Parcel in) {
        return createEntity(in);
    }

    @Override
    public MessageEntity[] newArray(int size) {
        return createEntityArray(size);
    }

    public MessageEntity createEntity(Parcel source) {
        return new MessageEntity(source);
    }

    public MessageEntity[] createEntityArray(int size) {
        return new MessageEntity[size];
    }
}
