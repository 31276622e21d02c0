/*
 * Parcelable creator for ShareKey: createFromParcel builds one through ShareKey's Parcel
 * constructor, and newArray allocates a ShareKey array of the requested size, typed as Object for
 * the raw interface.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.utils.secret.ShareKey;

public final class ShareKeyCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel source)
  {
    return parseShareKey(source);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newShareKeyArray(size);
  }

  public ShareKey parseShareKey(Parcel source)
  {
    return new ShareKey(source);
  }

  public ShareKey[] newShareKeyArray(int size)
  {
    return new ShareKey[size];
  }
}
