/*
 * Rebuilds MomentEntityWrapper objects from a Parcel for Android's Parcelable machinery; the raw
 * Creator methods hand off to typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;

public final class MomentEntityWrapperCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    return createWrapper(parcel);
  }

  @Override
  public final Object[] newArray(int size) {
    return newWrapperArray(size);
  }

  public MomentEntityWrapper createWrapper(Parcel parcel) {
    return new MomentEntityWrapper(parcel);
  }

  /**
   * Returns an array of nulls at the requested size, for the framework to fill.
   */
  public MomentEntityWrapper[] newWrapperArray(int size) {
    return new MomentEntityWrapper[size];
  }
}
