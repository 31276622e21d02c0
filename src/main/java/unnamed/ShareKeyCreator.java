package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.utils.secret.ShareKey;

/**
 * Parcelable creator that rebuilds ShareKey through its Parcel constructor.
 */
public final class ShareKeyCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return parseShareKey(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return newShareKeyArray(paramInt);
  }

  public ShareKey parseShareKey(Parcel paramParcel)
  {
    return new ShareKey(paramParcel);
  }

  /**
   * Sized by the framework when it unparcels arrays.
   */
  public ShareKey[] newShareKeyArray(int paramInt)
  {
    return new ShareKey[paramInt];
  }
}
