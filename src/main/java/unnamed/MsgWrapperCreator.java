/*
 * Subclasses supply wrap, which receives each MessageEntity read back from a Parcel. newArray
 * makes plain MessageEntity arrays, which hold the wrapped items because wrap returns
 * MessageEntity.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.message.entity.MessageEntity;

/**
 * Parcelable creator for a message wrapper: reads the entity the wrapper wrote (the wrapper
 * parcels as its MessageEntity) and wraps it again.
 */
public abstract class MsgWrapperCreator implements Parcelable.Creator<MessageEntity> {

    @Override
    public MessageEntity createFromParcel(Parcel in) {
        return wrap(new MessageEntity(in));
    }

    @Override
    public MessageEntity[] newArray(int size) {
        return new MessageEntity[size];
    }

    protected abstract MessageEntity wrap(MessageEntity entity);
}
