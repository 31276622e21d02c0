/*
 * Parcelable creator for OptionBean. createFromParcel rebuilds a bean through OptionBean's Parcel
 * constructor, and newArray returns an OptionBean array of the requested size with every entry
 * null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.input.data.OptionBean;

public final class OptionBeanCreator implements Parcelable.Creator {

    public OptionBean createOptionBean(Parcel parcel) {
        return new OptionBean(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createOptionBean(parcel);
    }

    public OptionBean[] newOptionBeanArray(int size) {
        return new OptionBean[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newOptionBeanArray(size);
    }
}
