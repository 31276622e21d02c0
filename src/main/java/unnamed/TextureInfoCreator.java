/*
 * Parcelable creator that rebuilds TextureInfo objects from a Parcel and allocates TextureInfo
 * arrays, with the untyped interface methods delegating to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.bean.TextureInfo;

public final class TextureInfoCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return createEntity(parcel);
	}

	public TextureInfo createEntity(Parcel parcel)
	{
		return new TextureInfo(parcel);
	}

	@Override
	public Object[] newArray(int i)
	{
		return newEntityArray(i);
	}

	public TextureInfo[] newEntityArray(int i)
	{
		return new TextureInfo[i];
	}
}
