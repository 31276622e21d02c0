package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.common.share.model.invite.InviteBean;

/**
 * Parcelable creator for InviteBean; the untyped methods pass on to the typed ones.
 */
public final class InviteContentBeanCreator implements Parcelable.Creator {

    public InviteBean createBean(Parcel source) {
        return new InviteBean(source);
    }

    public InviteBean[] createBeanArray(int size) {
        return new InviteBean[size];
    }

    /**
     * Returns Object because the Creator is raw; the result is an InviteBean.
     */
    public Object createFromParcel(Parcel source) {
        return createBean(source);
    }

    public Object[] newArray(int size) {
        return createBeanArray(size);
    }
}
