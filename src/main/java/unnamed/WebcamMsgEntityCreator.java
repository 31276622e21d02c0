/*
 * Parcelable creator for WebcamMsgEntity: reading a parcel goes through parseMsg to the entity's
 * Parcel constructor, and newArray yields a WebcamMsgEntity array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamMsgEntity;

public final class WebcamMsgEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel source)
  {
    return parseMsg(source);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newMsgArray(size);
  }

  public WebcamMsgEntity parseMsg(Parcel source)
  {
    return new WebcamMsgEntity(source);
  }

  public WebcamMsgEntity[] newMsgArray(int size)
  {
    return new WebcamMsgEntity[size];
  }
}
