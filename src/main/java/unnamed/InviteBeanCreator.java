/*
 * Builds InviteBean objects and arrays from a Parcel; because the Creator is raw, createFromParcel
 * and newArray return Object and pass on to the typed createBean and createBeanArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.common.share.model.invite.InviteBean;

public final class InviteBeanCreator implements Parcelable.Creator {

    public InviteBean createBean(Parcel source) {
        return new InviteBean(source);
    }

    public InviteBean[] createBeanArray(int size) {
        return new InviteBean[size];
    }

    public Object createFromParcel(Parcel source) {
        return createBean(source);
    }

    public Object[] newArray(int size) {
        return createBeanArray(size);
    }
}
