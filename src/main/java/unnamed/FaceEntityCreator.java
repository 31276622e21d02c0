/*
 * Parcelable creator that rebuilds FaceEntity objects from a Parcel and allocates FaceEntity
 * arrays, with the untyped interface methods delegating to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.bean.FaceEntity;

public final class FaceEntityCreator implements Parcelable.Creator
{
  public Object createFromParcel(Parcel parcel)
  {
    return createEntity(parcel);
  }

  public FaceEntity createEntity(Parcel parcel)
  {
    return new FaceEntity(parcel);
  }

  public Object[] newArray(int i)
  {
    return newEntityArray(i);
  }

  public FaceEntity[] newEntityArray(int i)
  {
    return new FaceEntity[i];
  }
}
