/*
 * Parcelable.Creator for SettingEntity. createFromParcel leaves the reading to SettingEntity's
 * parcel constructor, and newArray returns an array of the requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;

/** Parcelable creator that rebuilds a SettingEntity from a parcel. */
public final class SettingEntityCreator implements Parcelable.Creator<SettingEntity> {

    @Override
    public SettingEntity createFromParcel(Parcel in) {
        return new SettingEntity(in);
    }

    @Override
    public SettingEntity[] newArray(int size) {
        return new SettingEntity[size];
    }
}
