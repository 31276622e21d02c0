package unnamed;

/**
 * The settings StorageManager hands to its path provider and file creator. The app's folders and
 * their free-space rule are StorageUtils2's, so no setting is read from it yet.
 */
public class StorageConfig {
}
