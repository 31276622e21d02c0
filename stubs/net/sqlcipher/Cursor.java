// Stand-in for SQLCipher's net.sqlcipher.Cursor (its Java API is served, but its native library
// runs only on Android devices): the cursor type the database's queries return.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
