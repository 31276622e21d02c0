/*
 * Thin wrappers over ContentResolver.query with a CancellationSignal, and over the check for
 * OperationCanceledException; the signal is taken as a plain Object.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

public class CursorCompat {

    public static Cursor query(ContentResolver resolver, Uri uri,
                               String[] projection, String selection, String[] selectionArgs,
                               String sortOrder, Object cancellationSignalObj) {
        // A null argument casts to null, so the query runs without cancellation; any object that
        // is not a CancellationSignal throws ClassCastException.
        CancellationSignal cancellationSignal = (CancellationSignal) cancellationSignalObj;
        return resolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    public static boolean isOperationCanceled(Exception ex) {
        // Returns false for null, since instanceof never matches null.
        return ex instanceof OperationCanceledException;
    }
}
