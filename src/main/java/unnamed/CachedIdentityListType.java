/*
 * Subclassing TypeToken keeps the List<IdentityEntity> type at runtime, so Gson can read the
 * cached identity list back.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;
import com.renvozo.shanliao.app.anonymity.entity.IdentityEntity;

import java.util.List;

/** The type of the identity list kept from the last reply. */
public class CachedIdentityListType extends TypeToken<List<IdentityEntity>> {
    final AnonymityIdentityActivity activity;

    public CachedIdentityListType(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }
}
