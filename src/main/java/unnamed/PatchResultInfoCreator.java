/*
 * Parcelable creator that rebuilds PatchResultInfo from a Parcel; the untyped interface methods
 * delegate to typed versions that return PatchResultInfo and PatchResultInfo[] directly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.hotfix.bean.PatchResultInfo;

public final class PatchResultInfoCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createResult(paramParcel);
  }
  
  public PatchResultInfo createResult(Parcel paramParcel)
  {
    return new PatchResultInfo(paramParcel);
  }
  
  public PatchResultInfo[] newResultArray(int paramInt)
  {
    return new PatchResultInfo[paramInt];
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newResultArray(paramInt);
  }
}
