package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamStreamRateEntity;

/**
 * Parcelable creator for WebcamStreamRateEntity. Field order is defined in its Parcel constructor.
 */
public final class WebcamStreamRateEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return parseStreamRate(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return newStreamRateArray(paramInt);
  }

  public WebcamStreamRateEntity parseStreamRate(Parcel paramParcel)
  {
    return new WebcamStreamRateEntity(paramParcel);
  }

  public WebcamStreamRateEntity[] newStreamRateArray(int paramInt)
  {
    return new WebcamStreamRateEntity[paramInt];
  }
}
