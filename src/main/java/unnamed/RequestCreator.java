/*
 * Rebuilds a Request through its Parcel constructor, which must read in the order the Request was
 * written. newArray returns a null-filled array of the asked size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.hotfix.bean.Request;

/**
 * Parcelable creator for Request.
 */
public final class RequestCreator implements Parcelable.Creator<Request> {
  @Override
  public Request createFromParcel(Parcel paramParcel) {
    return new Request(paramParcel);
  }

  @Override
  public Request[] newArray(int paramInt) {
    return new Request[paramInt];
  }
}
