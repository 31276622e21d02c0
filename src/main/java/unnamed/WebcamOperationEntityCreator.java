/*
 * Parcelable creator for WebcamOperationEntity: createFromParcel hands the parcel to
 * parseOperation, which builds the entity from it, and newArray hands the size to
 * newOperationArray for an array of null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.webcam.entity.WebcamOperationEntity;

public final class WebcamOperationEntityCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel source)
  {
    return parseOperation(source);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newOperationArray(size);
  }

  public WebcamOperationEntity parseOperation(Parcel source)
  {
    return new WebcamOperationEntity(source);
  }

  public WebcamOperationEntity[] newOperationArray(int size)
  {
    return new WebcamOperationEntity[size];
  }
}
