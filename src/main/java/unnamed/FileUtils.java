/*
 * Static helpers for files, streams, assets, Java serialization and MD5 digests. Most copying
 * funnels through copyStream, which moves data in 8 KB chunks. copyFile, copyAsset and
 * saveStreamToDirectory wrap it with parent folder creation and closing via close. Every failure
 * becomes false or null instead of an exception, so callers must check return values. Recursive
 * deletion comes from deleteFilesRecursively and deleteDirectoryContents calling each other.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** File and stream helpers. Failures are reported by return values, never thrown. */
public class FileUtils {
    /**
     * Lower-case hex digits indexed by a 4-bit value, used by toHex.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** A file or a folder (a downloaded sticker theme is one) is there. */
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True when the folder is already there or mkdirs made it along with any missing parents;
        // false when a regular file holds the path or creation failed.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** The file name without its extension. */
    public static String getBaseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: ".nomedia" stays ".nomedia", "a.tar.gz" gives
        // "a.tar", and a name with no dot is returned as is.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static long getFileSize(File file) {
        // Folders, missing files and null all count as 0 bytes.
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * Units step by 1024 with one decimal, and the US locale always uses a dot as the separator:
     * 1023 gives "1023B", 1536 gives "1.5K", 3145728 gives "3.0M". Sizes of a gigabyte or more are
     * still shown in M.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024f);
        }
        return String.format(Locale.US, "%.1fM", size / (1024f * 1024f));
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Deletes what the directory holds, at every depth, and leaves the directory itself. */
    public static void deleteDirectoryContents(File dir) {
        // A null dir, a plain file or an unreadable folder all leave children null, so nothing
        // happens.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFilesRecursively(child);
        }
    }

    public static boolean deleteFilesRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Contents go first because File.delete fails on a non-empty folder; for a plain file this
        // step does nothing. Child failures are not reported; only the final delete decides the
        // result.
        deleteDirectoryContents(file);
        return file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFilesRecursively(dir);
    }

    /**
     * Copies until end of stream and flushes, but closes neither stream, which stay with the
     * caller. Returns false at the first IOException, leaving out partly written.
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            // read returns -1 only at end of stream, and n may be smaller than the buffer, so only
            // n bytes are written each round.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File src, File dest) {
        // Only an existing regular file is copied; a folder or missing source gives false.
        if (src == null || !src.isFile() || dest == null) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            return copyStream(in, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed even when opening or copying failed; close skips the null
            // left by a failed open.
            close(in);
            close(out);
        }
    }

    public static boolean copyFile(String src, String dest) {
        return src != null && dest != null && copyFile(new File(src), new File(dest));
    }

    public static boolean copyFile(String src, String dir, String name) {
        // Copies to a file with the given name inside dir.
        return copyFile(src, new File(dir, name).getPath());
    }

    /** Copies the file and asks the media scanner to add the copy to the gallery. */
    public static boolean copyAndScanMedia(Context context, String src, String dest) {
        if (!copyFile(src, dest)) {
            return false;
        }
        // The scan runs asynchronously with no callback, so true means the copy succeeded, not
        // that the gallery already lists it.
        MediaScannerConnection.scanFile(context, new String[]{dest}, null, null);
        return true;
    }

    public static boolean copyAndScanMedia2(Context context, String src, String dest) {
        return copyAndScanMedia(context, src, dest);
    }

    public static boolean copyAsset(AssetManager manager, String assetPath, String dest) {
        InputStream in = null;
        try {
            in = manager.open(assetPath);
            return saveStream(in, new File(dest));
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    /** Copies an asset folder and its subfolders to a folder on disk. */
    public static boolean copyAssetDirectory(Context context, String assetDir, String destDir) {
        AssetManager manager = context.getAssets();
        try {
            String[] names = manager.list(assetDir);
            // An empty listing is taken as a single asset file and copied to destDir itself.
            if (names == null || names.length == 0) {
                return copyAsset(manager, assetDir, destDir);
            }
            new File(destDir).mkdirs();
            boolean ok = true;
            for (String name : names) {
                // &= keeps copying after a failed entry, so the other entries are still copied
                // while the overall result turns false.
                ok &= copyAssetDirectory(context, assetDir + File.separator + name,
                        destDir + File.separator + name);
            }
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shared by copyAsset and saveStreamToDirectory: it creates missing parents, writes the whole
     * stream and closes only the output, so the input stays with the caller.
     */
    private static boolean saveStream(InputStream in, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            return copyStream(in, out);
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /** Writes the stream to dir/name; returns the file's path, or null on failure. */
    public static String saveStreamToDirectory(InputStream in, String dir, String name) {
        File dest = new File(dir, name);
        return saveStream(in, dest) ? dest.getPath() : null;
    }

    /** Writes the text to dir/name; returns the file's path, or null on failure. */
    public static String writeStringToFile(String content, String dir, String name) {
        File dest = new File(dir, name);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            // Encoded as UTF-8 whatever the platform default is.
            out.write(content.getBytes("UTF-8"));
            return dest.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
    }

    public static byte[] readStreamBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null on a read error, otherwise every byte up to end of stream; the input is not closed.
        return copyStream(in, out) ? out.toByteArray() : null;
    }

    public static boolean serialize(Object object, String dir, String name) {
        ObjectOutputStream out = null;
        try {
            // The folder is made first. The object and everything it refers to must be
            // Serializable, or writeObject throws an IOException and false is returned.
            new File(dir).mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, name)));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /** The object stored at path, or null when there is none or it can't be read. */
    public static Object deserialize(String path) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            // The caller casts the result. A missing file, a corrupt stream or an unknown class
            // all give null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Streams the file through MD5 in 8 KB chunks so it is never loaded whole; returns the 16-byte
     * digest, or null when the file can't be read.
     */
    public static byte[] digestFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static String getFileMd5(String path) {
        byte[] md5 = path == null ? null : digestFileMd5(new File(path));
        return md5 == null ? null : toHex(md5);
    }

    public static boolean checkFileMd5(String path, String md5) {
        String actual = getFileMd5(path);
        // Case is ignored so an expected value in upper-case hex still matches; an unreadable file
        // never matches.
        return actual != null && actual.equalsIgnoreCase(md5);
    }

    public static String getStringMd5(String text) {
        try {
            // Hashes the UTF-8 bytes and returns 32 lower-case hex characters.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two characters, high nibble first. The & 0xf drops the sign
            // extension of negative bytes, so byte 0xA5 gives "a5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /**
     * Close errors are swallowed so cleanup never replaces the result the caller already has.
     */
    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
