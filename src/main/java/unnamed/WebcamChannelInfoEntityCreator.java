package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;

/**
 * Parcelable creator for WebcamChannelInfoEntity. Read order is set by the entity's Parcel
 * constructor.
 */
public final class WebcamChannelInfoEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return parseChannelInfo(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return newChannelInfoArray(paramInt);
  }

  public WebcamChannelInfoEntity parseChannelInfo(Parcel paramParcel)
  {
    return new WebcamChannelInfoEntity(paramParcel);
  }

  /**
   * Array factory required by the Parcelable.Creator contract.
   */
  public WebcamChannelInfoEntity[] newChannelInfoArray(int paramInt)
  {
    return new WebcamChannelInfoEntity[paramInt];
  }
}
