package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamEventEntity;

/**
 * Parcelable creator for WebcamEventEntity. Field order is defined in its Parcel constructor.
 */
public final class WebcamEventEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return parseEvent(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return newEventArray(paramInt);
  }

  public WebcamEventEntity parseEvent(Parcel paramParcel)
  {
    return new WebcamEventEntity(paramParcel);
  }

  public WebcamEventEntity[] newEventArray(int paramInt)
  {
    return new WebcamEventEntity[paramInt];
  }
}
