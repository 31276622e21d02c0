/*
 * Reads a whole file into memory and turns bytes into single-line Base64 text. encodeFileBase64
 * chains readFileBytes into encodeBase64.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class Base64Utils {


    public static String encodeBase64(byte[] data) throws Exception {
        // NO_WRAP keeps the output on one line, so it can sit inside a quoted JavaScript string
        // without breaking it.
        byte[] encoded = Base64.encode(data, Base64.NO_WRAP);
        return new String(encoded);
    }

    public static String encodeFileBase64(String path) throws Exception {
        byte[] data = readFileBytes(path);
        return encodeBase64(data);
    }

    public static byte[] readFileBytes(String path) throws Exception {
        byte[] result = new byte[0];
        File f = new File(path);
        // A missing path gives an empty array instead of an exception, so encoding it yields no
        // characters.
        if(f.exists()) {
            FileInputStream ins = new FileInputStream(f);
            ByteArrayOutputStream outs = new ByteArrayOutputStream(2048);
            byte[] buffer = new byte[1024];
            int readLength = -1;
            while((readLength = ins.read(buffer)) != -1) {
                outs.write(buffer,0,readLength);
                outs.flush();
            }
            outs.close();
            ins.close();
            result = outs.toByteArray();
        }
        return result;
    }

}
