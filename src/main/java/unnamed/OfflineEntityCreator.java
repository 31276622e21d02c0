/*
 * Parcelable.Creator for OfflineEntity. createFromParcel hands the whole Parcel to OfflineEntity's
 * Parcel constructor, which does the reading, and newArray returns a null-filled array of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.common.offline.OfflineEntity;

/**
 * Parcelable creator of OfflineEntity: reads it back in the order writeToParcel wrote it.
 */
public class OfflineEntityCreator implements Parcelable.Creator<OfflineEntity> {

    @Override
    public OfflineEntity createFromParcel(Parcel source) {
        return new OfflineEntity(source);
    }

    @Override
    public OfflineEntity[] newArray(int size) {
        return new OfflineEntity[size];
    }
}
