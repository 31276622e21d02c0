/*
 * Parcelable creator for WebcamEventEntity: createFromParcel delegates to parseEvent, which calls
 * the entity's Parcel constructor, and newArray delegates to newEventArray for a sized array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamEventEntity;

public final class WebcamEventEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel source)
  {
    return parseEvent(source);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newEventArray(size);
  }

  public WebcamEventEntity parseEvent(Parcel source)
  {
    return new WebcamEventEntity(source);
  }

  public WebcamEventEntity[] newEventArray(int size)
  {
    return new WebcamEventEntity[size];
  }
}
