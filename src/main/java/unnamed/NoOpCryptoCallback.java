/*
 * Crypto hooks that leave requests unchanged, so stored rows stay plain text; the short init form
 * passes it to its dao.
 */
package unnamed;

import com.renvozo.shanliao.offline.exception.CryptoException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

public class NoOpCryptoCallback implements CryptoCallback<OfflineRequest>{

    @Override
    public void encrypt(OfflineRequest entity) throws CryptoException {

    }

    @Override
    public void decrypt(OfflineRequest entity) throws CryptoException {

    }

}
