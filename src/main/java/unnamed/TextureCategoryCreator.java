/*
 * Parcelable creator that rebuilds a TextureCategoryEntity through its Parcel constructor and
 * allocates typed arrays of the requested size when unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

public final class TextureCategoryCreator implements Parcelable.Creator<TextureCategoryEntity> {
    @Override
    public TextureCategoryEntity createFromParcel(Parcel source) {
        return new TextureCategoryEntity(source);
    }

    @Override
    public TextureCategoryEntity[] newArray(int size) {
        return new TextureCategoryEntity[size];
    }
}
