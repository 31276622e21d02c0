/*
 * Implements the raw Parcelable.Creator for MaskEntity. The untyped interface methods delegate to
 * typed helpers, which either build an entity from a Parcel or allocate an empty array of the
 * given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

public final class MaskEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newEntityArray(size);
    }

    public MaskEntity createEntity(Parcel source) {
        return new MaskEntity(source);
    }

    public MaskEntity[] newEntityArray(int size) {
        return new MaskEntity[size];
    }
}
