/*
 * Parcelable creator for WebcamChannelInfoEntity: createFromParcel rebuilds one through the
 * entity's Parcel constructor, and newArray returns a typed array of the given size with null
 * slots, as the raw Creator interface requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;

public final class WebcamChannelInfoEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel source)
  {
    return parseChannelInfo(source);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newChannelInfoArray(size);
  }

  public WebcamChannelInfoEntity parseChannelInfo(Parcel source)
  {
    return new WebcamChannelInfoEntity(source);
  }

  public WebcamChannelInfoEntity[] newChannelInfoArray(int size)
  {
    return new WebcamChannelInfoEntity[size];
  }
}
