/*
 * Value object holding an optional subdirectory name and a create-if-missing flag, both read
 * through getters.
 */
package unnamed;

public final class StorageOption {
    private String subDirectory;
    private boolean createIfMissing;

    public boolean isCreateIfMissing() {
        return createIfMissing;
    }

    public String getSubDirectory() {
        return subDirectory;
    }
}
