/*
 * Reads folder (bucket) summaries and per-folder image rows from the Android MediaStore external
 * image and video tables. Bucket lists come from a DISTINCT bucket_id query per media type.
 * collectBuckets then runs one more query per id through queryImageBucket or queryVideoBucket,
 * which builds an AlbumBucket from the row count and from the first row in the requested sort
 * order. queryAllBuckets runs both type queries and merges the buckets by id. Any list with more
 * than one bucket is reordered, either by sortBuckets or by a caller-supplied BucketResultFilter.
 * Query failures are printed and swallowed, so callers get whatever was built, which may be null.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static-only helper; each query takes the caller's Context only to reach its ContentResolver.
 */
public class AlbumQuery {

    /**
     * Returns image buckets only (media type 0), sorted by _ID descending, so each cover is the
     * image with the highest id in its folder. No filter is passed, so sortBuckets decides the
     * order. Returns null when no image rows exist.
     */
    public static List<AlbumBucket> getBuckets(final Context context) {
        return queryBuckets(context, 0, BaseColumns._ID, false,
                null);
    }

    /**
     * Returns the images of one folder, highest _ID first, or null when bucketId is null.
     */
    public static List<ImageItem> getImagesInBucket(final Context context,
                                                    final String bucketId) {
        return queryImagesInBucket(context, bucketId, BaseColumns._ID, false);
    }

    /**
     * sort is a column name used verbatim in ORDER BY; for example, _id with isAscending false
     * gives "_id DESC". The list is created before the query, so a failure after that point still
     * returns a list (empty or partly filled) rather than null.
     */
    public static List<ImageItem> queryImagesInBucket(final Context context,
                                                      final String bucketId, final String sort, final boolean isAscending) {
        List<ImageItem> imgs = null;

        if (bucketId == null) {
            return imgs;
        }

        Cursor cursor = null;

        try {
            imgs = new ArrayList<ImageItem>();

            final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            final String selectionArgs[] = {
                    bucketId
            };

            final String sortOrder = sort + (isAscending ? " ASC" : " DESC");

            // A null projection returns every column, which collectImages needs. The bucket id is
            // bound through selectionArgs, and the LIKE clause keeps only rows whose MIME type
            // starts with image.
            cursor = context.getContentResolver().query(baseUri,
                    null,
                    MediaStore.Images.ImageColumns.BUCKET_ID + "=? " + "AND " +
                            MediaStore.Files.FileColumns.MIME_TYPE + " LIKE 'image%'", selectionArgs,
                    sortOrder);

            // Media type 0 makes collectImages read image columns and skip rows without a positive
            // size; the finally block below closes the cursor.
            imgs = collectImages(baseUri, cursor, imgs, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imgs;
    }

    /**
     * Builds one AlbumBucket per distinct image folder id. Returns an empty list if the query
     * throws before collectBuckets runs, and null if the cursor is null or has no rows.
     */
    public static List<AlbumBucket> queryImageBuckets(
            final Context context, final String sort, final boolean isAscending,
            final BucketResultFilter filter) {
        Cursor cursor = null;

        List<AlbumBucket> buckets = new ArrayList<AlbumBucket>();

        try {
            final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // DISTINCT is prefixed to the single projected column, so the provider returns each
            // folder id once no matter how many images the folder holds.
            final String cols [] = new String [] { "DISTINCT "
                    + MediaStore.Images.ImageColumns.BUCKET_ID, };

            final String sortOrder = sort + (isAscending ? " ASC" : " DESC");

            cursor = context.getContentResolver().query(baseUri,
                    cols, null, null, sortOrder);

            // collectBuckets fills and reorders the list passed in and returns it, a filter's
            // replacement list, or null; that result replaces buckets.
            buckets = collectBuckets(
                    context, sort, isAscending, cursor, filter, buckets,
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // collectBuckets closes the cursor on its normal path, so it is closed here only when
            // that did not happen, such as after an exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return buckets;
    }

    /**
     * Follows the same flow as queryImageBuckets over the video table, with media type 1, so each
     * id is resolved through queryVideoBucket.
     */
    public static List<AlbumBucket> queryVideoBuckets(
            final Context context, final String sort, final boolean isAscending,
            final BucketResultFilter filter) {
        Cursor cursor = null;

        List<AlbumBucket> buckets = new ArrayList<AlbumBucket>();

        try {
            final Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            final String cols[] = new String [] { "DISTINCT "
                    + MediaStore.Video.VideoColumns.BUCKET_ID, };

            final String sortOrder = sort + (isAscending ? " ASC" : " DESC");

            cursor = context.getContentResolver().query(baseUri,
                    cols, null, null, sortOrder);

            buckets = collectBuckets(
                    context, sort, isAscending, cursor, filter, buckets,
                    1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return buckets;
    }

    /**
     * Combines image and video folders that share a bucket id into one entry. Each per-type list
     * has already been ordered or filtered by collectBuckets, and the merged list goes through the
     * same step again.
     */
    public static List<AlbumBucket> queryAllBuckets(
            final Context context, final String sort, final boolean isAscending,
            final BucketResultFilter filter) {

        List<AlbumBucket> imageBuckets = queryImageBuckets(context, sort,
                isAscending, filter);

        List<AlbumBucket> videoBuckets = queryVideoBuckets(context, sort,
                isAscending, filter);

        // If either side is null or empty, the other list is returned unchanged, so the result can
        // still be null when both are.
        if (imageBuckets == null || imageBuckets.size() == 0) {
            return videoBuckets;
        } else if (videoBuckets == null || videoBuckets.size() == 0) {
            return imageBuckets;
        }

        // Keyed by bucket id. Image buckets go in first, so a shared id keeps the image bucket
        // object and only updates its fields.
        Map<String, AlbumBucket> allBucketMap = new HashMap<String, AlbumBucket>();

        ArrayList<AlbumBucket> mergeSuccBuckets = new ArrayList<AlbumBucket>();

        for (AlbumBucket b : imageBuckets) {
            allBucketMap.put(b.getBucketId(), b);
        }

        // Merge video buckets into image buckets that share the same id
        for (AlbumBucket b : videoBuckets) {
            final String id = b.getBucketId();

            if (allBucketMap.containsKey(id)) {
                AlbumBucket bucket = allBucketMap.get(id);

                // The kept bucket's rank field receives the video item count.
                bucket.setRank(b.getItemCount());

                // The cover follows the sort direction on last-modified time: ascending keeps the
                // earlier one and descending keeps the later one. Example: an image bucket
                // modified at 1000 and a video bucket at 2000, sorted descending, so the video
                // cover replaces the image cover.
                if (isAscending && (b.getLastModified() < bucket
                        .getLastModified())) {
                    bucket.setCoverPath(b.getCoverPath());
                }

                if (!isAscending && (b.getLastModified() > bucket
                        .getLastModified())) {
                    bucket.setCoverPath(b.getCoverPath());
                }

                // The counts add up: 10 images and 3 videos give 13.
                final int itemCountSum = bucket.getItemCount()
                        + b.getItemCount();

                bucket.setItemCount(itemCountSum);
            } else {
                allBucketMap.put(id, b);
            }
        }

        // HashMap iteration order is unspecified, so the merged list has no meaningful order until
        // the sort or filter below.
        Set<Map.Entry<String, AlbumBucket>> entries = allBucketMap
                .entrySet();

        for (Map.Entry<String, AlbumBucket> entry : entries) {
            mergeSuccBuckets.add(entry.getValue());
        }

        List<AlbumBucket> mergeBuckets = null;

        // A single bucket (or none) is returned as is. Otherwise the default sort reorders the
        // list in place, or the list the filter returns is used.
        if (mergeSuccBuckets.size() > 1) {
            if (filter == null) {
                sortBuckets(mergeSuccBuckets);

                mergeBuckets = mergeSuccBuckets;
            } else{
                mergeBuckets = filter.process(mergeSuccBuckets);
            }
        } else {
            mergeBuckets = mergeSuccBuckets;
        }

        return mergeBuckets;
    }

    /**
     * Orders camera folders first, then the first MTXX folder, then DCIM and
     * the other app folders, then everything else in its original order.
     */
    private static void sortBuckets(List<AlbumBucket> buckets) {
        // The linked set keeps insertion order and ignores a bucket already added, so a folder
        // matched by an earlier pass keeps its earlier slot. Every bucket name must be non-null,
        // since each is the receiver of equals calls.
        LinkedHashSet<AlbumBucket> bucketSet = new LinkedHashSet<AlbumBucket>();
        int size = buckets.size();
        for (int i = 0; i < size; i++) {
            String bucketName = buckets.get(i).getBucketName();
            if (bucketName.equalsIgnoreCase("100MEDIA")
                    || bucketName.equalsIgnoreCase("Camera")) {
                bucketSet.add(buckets.get(i));
            }
        }
        // Name matching is case-sensitive here, and only the first match is taken.
        for (int i = 0; i < size; i++) {
            String bucketName = buckets.get(i).getBucketName();
            if (bucketName.equals("MTXX")) {
                bucketSet.add(buckets.get(i));
                break;
            }
        }
        // DCIM matches in any case; the other names must match exactly.
        for (int i = 0; i < size; i++) {
            String bucketName = buckets.get(i).getBucketName();
            if (bucketName.equalsIgnoreCase("DCIM")
                    || bucketName.equals("MTTT")
                    || bucketName.equals("MTXJ")
                    || bucketName.equals("MYXJ")
                    || bucketName.equals("MTGIF")) {
                bucketSet.add(buckets.get(i));
            }
        }
        // Remaining buckets are appended in their incoming order. Example: A, DCIM, Camera, MTXX
        // becomes Camera, MTXX, DCIM, A.
        for (int i = 0; i < size; i++) {
            if (!bucketSet.contains(buckets.get(i))) {
                bucketSet.add(buckets.get(i));
            }
        }
        // The caller's list is rewritten in place; no new list is returned.
        buckets.clear();
        buckets.addAll(bucketSet);
    }

    /**
     * True when any path segment begins with a dot, as in /sdcard/.thumbs/a.jpg. Null or empty
     * paths count as not hidden.
     */
    private static boolean isHiddenPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            return path.contains("/." );
        }
        return false;
    }


    /**
     * Returns null for a null id or a null cursor. A bucket with no matching rows is still
     * returned, with count 0 and no name or cover, and collectBuckets then drops it.
     */
    private static AlbumBucket queryImageBucket(Context context,
                                                String bucketId, String sort, boolean isAscending) {

        AlbumBucket bucket = null;

        if (bucketId == null) {
            return bucket;
        }

        Cursor cursor = null;

        try {
            final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // Only the three columns read below are projected, since this query just summarises
            // one folder.
            final String[] cols = {
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };

            final String selectionArgs[] = {
                    bucketId
            };

            // The sort column used by the id query decides which row comes first, and that first
            // row supplies the name, cover path and date.
            final String orderByCon = sort + (isAscending ? " ASC" : " DESC");

            cursor = context.getContentResolver().query(baseUri,
                    cols,
                    MediaStore.Images.ImageColumns.BUCKET_ID + "=? " + "AND " +
                            MediaStore.Files.FileColumns.MIME_TYPE + " LIKE 'image%'", selectionArgs,
                    orderByCon);

            if (cursor != null) {
                bucket = new AlbumBucket();

                bucket.setBucketId(bucketId);

                // The row count is the folder's image total.
                final int count = cursor.getCount();

                bucket.setItemCount(count);

                // The sort index is set to the image count.
                bucket.setSortIndex(count);

                if (cursor.moveToFirst()) {
                    final long modified = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));

                    bucket.setLastModified(modified);

                    bucket.setBucketName(cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));

                    bucket.setCoverPath(cursor.getString(
                            cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));

                    bucket.setSelectedCount(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bucket;
    }

    /**
     * Video counterpart of queryImageBucket: same projection, binding and null rules, but the LIKE
     * clause matches video MIME types and the rank is set to the item count.
     */
    private static AlbumBucket queryVideoBucket(Context context, String bucketId,
                                                String sort, boolean isAscending) {

        AlbumBucket bucket = null;

        if (bucketId == null) {
            return bucket;
        }

        Cursor cursor = null;

        try {
            final Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            final String[] cols = {
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_MODIFIED
            };

            final String selectionArgs [] = new String [] {
                    bucketId
            };

            final String orderByCon = sort + (isAscending ? " ASC" : " DESC");

            cursor = context.getContentResolver().query(baseUri,
                    cols,
                    MediaStore.Video.VideoColumns.BUCKET_ID + "=? " + "AND " +
                            MediaStore.Files.FileColumns.MIME_TYPE + " LIKE 'video%'", selectionArgs,
                    orderByCon);

            if (cursor != null) {
                bucket = new AlbumBucket();

                bucket.setBucketId(bucketId);

                final int count = cursor.getCount();

                bucket.setItemCount(count);

                bucket.setRank(count);
                if (cursor.moveToFirst()) {
                    bucket.setBucketName(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));

                    bucket.setCoverPath(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns.DATA)));

                    bucket.setSelectedCount(1);

                    final long modified = cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));

                    bucket.setLastModified(modified);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bucket;
    }

    /**
     * Maps 0 to images, 1 to videos and 2 to both; any other value returns null.
     */
    private static List<AlbumBucket> queryBuckets(Context context,
                                                  int mediaType, String sort, boolean isAscending, BucketResultFilter filter) {
        List<AlbumBucket> buckets = null;

        switch (mediaType) {
            case 0:
                buckets = queryImageBuckets(context, sort, isAscending,
                        filter);
                break;
            case 1:
                buckets = queryVideoBuckets(context, sort, isAscending,
                        filter);
                break;
            case 2:
                buckets = queryAllBuckets(context, sort, isAscending, filter);
                break;
            default:
                break;
        }

        return buckets;
    }

    /**
     * Walks a cursor of distinct bucket ids and resolves each one through its own query. Keeps
     * only buckets with at least one item whose cover path is not hidden. Returns null when the
     * cursor is null or empty; otherwise returns the list passed in, reordered, or the filter's
     * list. The cursor is closed here.
     */
    private static List<AlbumBucket> collectBuckets(Context context,
                                                    String sort, boolean isAscending, Cursor cursor,
                                                    BucketResultFilter filter, List<AlbumBucket> buckets,
                                                    int mediaType) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }

        String bucketId = null;
        AlbumBucket bucket = null;
        if (mediaType == 0) {
            // Rewinds to the first row before the loop; the check above has already moved there.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                if (bucketId != null) {
                    bucket = queryImageBucket(context, bucketId, sort, isAscending);
                    // A bucket is dropped when its query failed, found no rows, or has a cover
                    // path under a dot-folder. Only the cover, the first row in sort order, is
                    // checked.
                    if (bucket != null && bucket.getItemCount() > 0 && !isHiddenPath(bucket.getCoverPath())) {
                        buckets.add(bucket);
                    }
                }
                cursor.moveToNext();
            }
        } else if (mediaType == 1) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                if (bucketId != null) {
                    bucket = queryVideoBucket(context, bucketId, sort, isAscending);
                    if (bucket != null && bucket.getItemCount() > 0 && !isHiddenPath(bucket.getCoverPath())) {
                        buckets.add(bucket);
                    }
                }
                cursor.moveToNext();
            }
        }
        // Closed here on the normal path; if anything above throws, closing is left to the
        // caller's finally block.
        cursor.close();

        // With 0 or 1 bucket no ordering step runs, so the filter is not called.
        if (buckets.size() > 1) {
            if (filter == null) {
                sortBuckets(buckets);
            } else {
                buckets = filter.process(buckets);
            }
        }

        return buckets;
    }

    /**
     * Reads the cursor rows into ImageItems and appends them to the list.
     *
     * @param baseUri:  content uri the item ids are appended to
     */
    private static List<ImageItem> collectImages(Uri baseUri, Cursor cursor,
                                                 List<ImageItem> list, int mediaType) {
        // Requires a non-null cursor. The cursor is moved from its first row to past its last and
        // left open for the caller to close. Media type 0 reads image columns and 1 reads video
        // columns; any other value leaves the list unchanged.
        long size = 0;
        ImageItem temp = null;

        if (mediaType == 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Image rows whose _size is zero or negative are skipped; the video branch below
                // keeps every row.
                size = cursor.getLong(cursor.getColumnIndex("_size"));
                if (size > 0) {
                    temp = new ImageItem();

                    temp.setMediaType(0);
                    // The content uri is baseUri with the row's _id appended as the last path
                    // segment.
                    temp.setUri(ContentUris.withAppendedId(baseUri, cursor.getLong(
                            cursor.getColumnIndex("_id"))));

                    temp.setPath(
                            cursor.getString(cursor.getColumnIndex("_data")));

                    // Width and height are read only on API level 16 and later; on older levels
                    // they are left unset.
                    if (Build.VERSION.SDK_INT >= 16) {
                        temp.setHeight(cursor.getInt(cursor
                                .getColumnIndex("height")));
                        temp.setWidth(cursor.getInt(cursor
                                .getColumnIndex("width")));
                    }

                    temp.setSize(cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media.SIZE)));
                    temp.setMimeType(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                    temp.setLatitude(cursor.getDouble(cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE)));
                    temp.setLongitude(cursor.getDouble(cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE)));
                    temp.setId(cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media._ID)));
                    temp.setAlbumName(cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                    temp.setDateAdded(cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)));
                    temp.setDisplayName(cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                    temp.setDateTaken(cursor.getLong(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));

                    list.add(temp);
                }

                cursor.moveToNext();
            }
        } else if (mediaType == 1) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                temp = new ImageItem();

                temp.setMediaType(1);
                temp.setUri(ContentUris.withAppendedId(baseUri, cursor.getLong(
                        cursor.getColumnIndex("_id"))));

                temp.setPath(
                        cursor.getString(cursor.getColumnIndex("_data")));
                if (Build.VERSION.SDK_INT >= 16) {
                    temp.setHeight(cursor.getInt(cursor
                            .getColumnIndex("height")));

                    temp.setWidth(cursor.getInt(cursor
                            .getColumnIndex("width")));
                }
                temp.setSize(cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Video.Media.SIZE)));
                temp.setMimeType(cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
                temp.setLatitude(cursor.getDouble(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE)));
                temp.setLongitude(cursor.getDouble(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE)));
                temp.setId(cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Video.Media._ID)));
                temp.setAlbumName(cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
                temp.setDateAdded(cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)));
                temp.setDisplayName(cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                temp.setDateTaken(cursor.getLong(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)));

                list.add(temp);

                cursor.moveToNext();
            }
        }

        return list;
    }
}
