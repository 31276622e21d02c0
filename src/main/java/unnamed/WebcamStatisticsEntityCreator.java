package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamStastisEntity;

/**
 * Parcelable creator for WebcamStastisEntity. Field order is defined by the entity's Parcel
 * constructor.
 */
public final class WebcamStatisticsEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return parseStatistics(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return newStatisticsArray(paramInt);
  }

  public WebcamStastisEntity parseStatistics(Parcel paramParcel)
  {
    return new WebcamStastisEntity(paramParcel);
  }

  public WebcamStastisEntity[] newStatisticsArray(int paramInt)
  {
    return new WebcamStastisEntity[paramInt];
  }
}
