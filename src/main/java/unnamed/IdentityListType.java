/*
 * Gson TypeToken subclass whose generic superclass records List<IdentityEntity>, letting Gson
 * parse the identity JSON array into typed entities despite erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;
import com.renvozo.shanliao.app.anonymity.entity.IdentityEntity;

import java.util.List;

/** The type of the identity list in the server's reply. */
public class IdentityListType extends TypeToken<List<IdentityEntity>> {
    final AnonymityIdentityActivity activity;

    public IdentityListType(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }
}
