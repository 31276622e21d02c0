package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamMsgEntity;

/**
 * Parcelable creator for WebcamMsgEntity. Field order is defined in its Parcel constructor.
 */
public final class WebcamMsgEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return parseMsg(paramParcel);
  }

  @Override
  public Object[] newArray(int paramInt)
  {
    return newMsgArray(paramInt);
  }

  public WebcamMsgEntity parseMsg(Parcel paramParcel)
  {
    return new WebcamMsgEntity(paramParcel);
  }

  public WebcamMsgEntity[] newMsgArray(int paramInt)
  {
    return new WebcamMsgEntity[paramInt];
  }
}
