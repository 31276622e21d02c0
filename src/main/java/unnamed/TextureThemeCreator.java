/*
 * Parcelable creator that rebuilds a TextureThemeEntity through its Parcel constructor and
 * allocates typed arrays of the requested size when unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

public final class TextureThemeCreator implements Parcelable.Creator<TextureThemeEntity> {
    @Override
    public TextureThemeEntity createFromParcel(Parcel source) {
        return new TextureThemeEntity(source);
    }

    @Override
    public TextureThemeEntity[] newArray(int size) {
        return new TextureThemeEntity[size];
    }
}
