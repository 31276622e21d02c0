/*
 * Recreates ShareBean instances and arrays from a Parcel; being a raw Creator, its
 * Object-returning createFromParcel and newArray just forward to createBean and createBeanArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

public final class ShareBeanCreator implements Parcelable.Creator {

    public ShareBean createBean(Parcel source) {
        return new ShareBean(source);
    }

    public ShareBean[] createBeanArray(int size) {
        return new ShareBean[size];
    }

    public Object createFromParcel(Parcel source) {
        return createBean(source);
    }

    public Object[] newArray(int size) {
        return createBeanArray(size);
    }
}
