package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.share.model.invite.InviteContentBean;

/**
 * Parcelable creator for InviteContentBean; the untyped methods pass on to the typed ones.
 */
public final class InviteContentBeanCreator implements Parcelable.Creator {

    public InviteContentBean createBean(Parcel source) {
        return new InviteContentBean(source);
    }

    public InviteContentBean[] createBeanArray(int size) {
        return new InviteContentBean[size];
    }

    /**
     * Returns Object because the Creator is raw; the result is an InviteContentBean.
     */
    public Object createFromParcel(Parcel source) {
        return createBean(source);
    }

    public Object[] newArray(int size) {
        return createBeanArray(size);
    }
}
