/*
 * Parcelable creator that rebuilds SubThemeEntity objects from a Parcel and allocates
 * SubThemeEntity arrays, with the untyped interface methods delegating to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.bean.SubThemeEntity;

public final class SubThemeEntityCreator
  implements Parcelable.Creator
{
  public Object createFromParcel(Parcel parcel)
  {
    return createEntity(parcel);
  }

  public SubThemeEntity createEntity(Parcel parcel)
  {
    return new SubThemeEntity(parcel);
  }

  public Object[] newArray(int i)
  {
    return newEntityArray(i);
  }

  public SubThemeEntity[] newEntityArray(int i)
  {
    return new SubThemeEntity[i];
  }
}
