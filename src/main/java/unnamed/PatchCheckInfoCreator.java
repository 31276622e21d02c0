/*
 * Parcelable creator that rebuilds PatchCheckInfo from a Parcel; the untyped interface methods
 * delegate to typed versions that return PatchCheckInfo and PatchCheckInfo[] directly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.hotfix.bean.PatchCheckInfo;

public final class PatchCheckInfoCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createInfo(paramParcel);
  }
  
  public PatchCheckInfo createInfo(Parcel paramParcel)
  {
    return new PatchCheckInfo(paramParcel);
  }
  
  public PatchCheckInfo[] newInfoArray(int paramInt)
  {
    return new PatchCheckInfo[paramInt];
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newInfoArray(paramInt);
  }
}
