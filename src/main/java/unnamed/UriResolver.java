/*
 * Resolves a picker's Uri to a path: content Uris through a query of the DATA column, any other
 * scheme, or none, from the Uri itself; null means no path could be found.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a chosen file's Uri: a file Uri's own path, or a content Uri's data column.
 */
public final class UriResolver {
    private UriResolver() {
    }

    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Null comes back for an empty cursor or a query that throws; the finally block closes the
        // cursor on every path, including the early return from the first row.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        return uri.getPath();
    }
}
