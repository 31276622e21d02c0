/*
 * Parcelable creator for WebcamStreamRateEntity: createFromParcel reads one entity through its
 * Parcel constructor via parseStreamRate, and newArray allocates a WebcamStreamRateEntity array of
 * the requested size, every slot starting null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamStreamRateEntity;

public final class WebcamStreamRateEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel source)
  {
    return parseStreamRate(source);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newStreamRateArray(size);
  }

  public WebcamStreamRateEntity parseStreamRate(Parcel source)
  {
    return new WebcamStreamRateEntity(source);
  }

  public WebcamStreamRateEntity[] newStreamRateArray(int size)
  {
    return new WebcamStreamRateEntity[size];
  }
}
