/*
 * Used by the Parcelable framework: createFromParcel leaves all reading to ContactEntity's parcel
 * constructor, and newArray returns an array of nulls of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.entity.ContactEntity;

/**
 * Parcelable creator that builds ContactEntity from a parcel.
 */
public final class ContactEntityCreator implements Parcelable.Creator<ContactEntity> {

    @Override
    public ContactEntity createFromParcel(Parcel in) {
        return new ContactEntity(in);
    }

    @Override
    public ContactEntity[] newArray(int size) {
        return new ContactEntity[size];
    }
}
