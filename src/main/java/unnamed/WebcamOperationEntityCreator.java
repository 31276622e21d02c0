package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamOperationEntity;

/**
 * Parcelable creator for WebcamOperationEntity. Field order is defined by its Parcel constructor.
 */
public final class WebcamOperationEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return parseOperation(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return newOperationArray(paramInt);
  }

  public WebcamOperationEntity parseOperation(Parcel paramParcel)
  {
    return new WebcamOperationEntity(paramParcel);
  }

  public WebcamOperationEntity[] newOperationArray(int paramInt)
  {
    return new WebcamOperationEntity[paramInt];
  }
}
