/*
 * Parcelable creator that rebuilds MultThemeEntity objects from a Parcel and allocates
 * MultThemeEntity arrays, with the untyped interface methods delegating to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.bean.MultThemeEntity;

public final class MultThemeEntityCreator implements Parcelable.Creator
{
  public Object createFromParcel(Parcel parcel)
  {
    return createEntity(parcel);
  }

  public MultThemeEntity createEntity(Parcel parcel)
  {
    return new MultThemeEntity(parcel);
  }

  public Object[] newArray(int i)
  {
    return newEntityArray(i);
  }

  public MultThemeEntity[] newEntityArray(int i)
  {
    return new MultThemeEntity[i];
  }
}
