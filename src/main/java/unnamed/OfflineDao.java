/*
 * Storage contract for offline requests: subclasses do the persistence and use the protected
 * helpers to run the CryptoCallback on entities going in and out. OfflineConsumerThread and
 * RequestQueue look rows up by key and by a named column, then update or delete them.
 */
package unnamed;

import com.renvozo.shanliao.offline.exception.CryptoException;
import com.renvozo.shanliao.offline.exception.PersistenceException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.List;

public abstract class OfflineDao<T extends OfflineRequest> {

    private CryptoCallback<OfflineRequest> crypto;

    public OfflineDao(CryptoCallback<OfflineRequest> crypto) {
        this.crypto = crypto;
    }

    /**
     * Returns the same object, changed in place.
     */
    protected T encryptRequest(T entity) throws CryptoException {
        crypto.encrypt(entity);
        return entity;
    }

    protected T decryptRequest(T entity) throws CryptoException {
        // Null, as findByKey gives for a missing row, passes through unchanged.
        if (entity != null) {
            crypto.decrypt(entity);
        }
        return entity;
    }

    protected List<T> decryptAll(List<T> entities) throws CryptoException {
        if (entities != null) {
            // Each element is decrypted in place; the same list is returned, and a null list
            // passes through.
            for (int i = 0; i < entities.size(); i++) {
                crypto.decrypt(entities.get(i));
            }
        }
        return entities;
    }

    public abstract T findByKey(String theKey, Long userId) throws PersistenceException;

    public abstract List<T> loadRequests(int loadMoreSize, long lastEntityId, boolean startUp);

    /**
     * columnName selects the column to match, such as group, dependent_request_key or
     * mutex_request_key as callers pass it.
     */
    public abstract List<T> findByGroup(String columnName, String columnNameValue, Long userId) throws PersistenceException;

    public abstract void insert(T requestEntity) throws PersistenceException;

    public abstract void deleteBefore(Long maxId);

    public abstract void insertAll(List<T> offlineRequests) throws PersistenceException;

    public abstract void update(T offlineRequest) throws PersistenceException;

    public abstract void delete(T offlineRequest) throws PersistenceException;
}
