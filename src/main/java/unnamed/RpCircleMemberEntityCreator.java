/*
 * Parcelable creator for RpCircleMemberEntity. createFromParcel rebuilds a member through its
 * Parcel constructor and newArray allocates a typed array, with both untyped methods delegating to
 * typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

/**
 * Creator类
 */
public final class RpCircleMemberEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createMemberEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createMemberArray(size);
    }
    
    public RpCircleMemberEntity createMemberEntity(Parcel source) {
        return new RpCircleMemberEntity(source);
    }

    public RpCircleMemberEntity[] createMemberArray(int size) {
        // The array's elements start as null.
        return new RpCircleMemberEntity[size];
    }
}
