/*
 * The gzip helpers compress bytes and turn them back into UTF-8 text, returning null instead of
 * throwing. Every unzip method funnels into unzipStream, which checks that each entry's canonical
 * path stays within the destination before writing it. unzipVersioned builds on this to unpack an
 * archive into a folder named after an id and then remove the archive.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Gzip for message bodies on the wire, and unpacking of downloaded or bundled zip archives. */
public class ZipUtils {

    /**
     * Returns null on an IO error. close must run before toByteArray so that the gzip trailer is
     * flushed into the output.
     */
    public static byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /** The gunzipped bytes as UTF-8 text; null when they are not gzip data. */
    public static String gzipDecompress(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            // A null result from readStreamBytes is passed on as null rather than decoded.
            byte[] bytes = FileUtils.readStreamBytes(in);
            in.close();
            return bytes == null ? null : new String(bytes, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A plain alias of gzipDecompress.
     */
    public static String decompress(byte[] data) {
        return gzipDecompress(data);
    }

    /** Unpacks every entry into destDir, making folders as needed. */
    public static void unzipStream(InputStream input, String destDir) throws IOException {
        File root = new File(destDir);
        // Canonical paths resolve ".." and links, so an entry such as ../x maps outside the root
        // and is refused.
        String rootPath = root.getCanonicalPath();
        ZipInputStream zip = new ZipInputStream(input);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                String targetPath = target.getCanonicalPath();
                // The separator suffix stops a sibling such as /data/emoji2 from passing as inside
                // /data/emoji.
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here as well, since a file entry may arrive before its
                // directory entry or with none at all.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    // A false return aborts the whole unpack. Files written by earlier entries
                    // stay in place.
                    if (!FileUtils.copyStream(zip, out)) {
                        throw new IOException("can't write " + target);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the input it wraps, so the caller hands that
            // input over for good.
            zip.close();
        }
    }

    public static void unzipFile(String zipPath, String destDir) throws IOException {
        unzipStream(new FileInputStream(zipPath), destDir);
    }

    public static void unzipAsset(AssetManager assets, String assetPath, String destDir) throws IOException {
        unzipStream(assets.open(assetPath), destDir);
    }

    /**
     * Unpacks dirPath/fileName into dirPath/id/, the folder of that emoticon set, and deletes the
     * archive. False when unpacking fails.
     */
    public static boolean unzipVersioned(String dirPath, String fileName, long id) {
        File archive = new File(dirPath, fileName);
        try {
            // For example, dirPath /e, fileName 12.zip and id 12 unpack into /e/12.
            unzipFile(archive.getPath(), new File(dirPath, String.valueOf(id)).getPath());
        } catch (IOException e) {
            return false;
        }
        // The archive is deleted only after a successful unpack, and the result of delete is not
        // checked. A failed unpack leaves both the archive and any files already written.
        archive.delete();
        return true;
    }
}
