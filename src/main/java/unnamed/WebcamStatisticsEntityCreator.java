/*
 * Parcelable creator for WebcamStastisEntity: createFromParcel reads one entity through its Parcel
 * constructor via parseStatistics, and newArray returns a WebcamStastisEntity array of the
 * requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamStastisEntity;

public final class WebcamStatisticsEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel source)
  {
    return parseStatistics(source);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newStatisticsArray(size);
  }

  public WebcamStastisEntity parseStatistics(Parcel source)
  {
    return new WebcamStastisEntity(source);
  }

  public WebcamStastisEntity[] newStatisticsArray(int size)
  {
    return new WebcamStastisEntity[size];
  }
}
