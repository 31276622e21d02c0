/*
 * File helpers for downloaded patches: copying a stream to disk, and building the patch file
 * location under the app's external files directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PatchFileUtils {

    private static final int BUFF_SIZE = 4096;

    /**
     * Returns null without touching the disk when inputStream is null. destPath must have a parent
     * directory, since getParentFile() is dereferenced. An existing file is overwritten. The
     * output stream is closed here, but inputStream is left open for the caller to close.
     */
    public static File copyStreamToFile(InputStream inputStream, String destPath) throws IOException {
        File destFile = null;

        if (inputStream != null) {
            destFile = new File(destPath);

            File parentDir = destFile.getParentFile();
            if (!parentDir.exists()) {
                boolean flag = parentDir.mkdirs();
                if (!flag) {
                    throw new IOException(String.format("Can't create folder %s", parentDir.getAbsolutePath()));
                }
            }

            FileOutputStream outputStream = new FileOutputStream(destFile);
            try {
                byte[] buff = new byte[BUFF_SIZE];
                int len;

                while ((len = inputStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, len);
                }
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return destFile;
    }

    public static File getPatchDir(Context context) {
        // getExternalFilesDir can itself return null when external storage is unavailable.
        return context.getApplicationInfo() == null ? null : context.getExternalFilesDir("tinker_server");
    }

    public static File getPatchFile(Context context, String patchName, String newVersion) {
        File patchDir = getPatchDir(context);
        // Names the file patchName_newVersion.apk, so "patch" and "12" give patch_12.apk. With a
        // null directory the name is taken as a relative path.
        return new File(patchDir, patchName + "_" + newVersion + ".apk");
    }
}
