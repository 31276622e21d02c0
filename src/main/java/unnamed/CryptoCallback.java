/*
 * Hooks that alter a request in place; OfflineDao calls them through its encrypt and decrypt
 * helpers.
 */
package unnamed;

import com.renvozo.shanliao.offline.exception.CryptoException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

public interface CryptoCallback<T extends OfflineRequest> {

    void encrypt(T entity) throws CryptoException;

    void decrypt(T entity) throws CryptoException;

}
