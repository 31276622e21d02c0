/*
 * Recreates QrcodeBean instances and arrays from a Parcel; the raw Creator methods
 * createFromParcel and newArray only forward to the typed createBean and createBeanArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;

public final class QrcodeBeanCreator implements Parcelable.Creator {

    public QrcodeBean createBean(Parcel source) {
        return new QrcodeBean(source);
    }

    public QrcodeBean[] createBeanArray(int size) {
        return new QrcodeBean[size];
    }

    public Object createFromParcel(Parcel source) {
        return createBean(source);
    }

    public Object[] newArray(int size) {
        return createBeanArray(size);
    }
}
