/*
 * Renders a string as a square QR code bitmap. ZXing's QRCodeWriter encodes the text as UTF-8 with
 * a one-module margin into a size × size BitMatrix. Each set module is painted in the foreground
 * color and each clear one in the background color, giving an ARGB_8888 Bitmap. A null or empty
 * string, or a WriterException, yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrcodeEncoder {
    /**
     * 用于生成二维码
     * foreground与background是指点的颜色，属于前景与背景的差异
     */
    public static Bitmap encodeQrcode (String url, int background, int foreground, int size) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            return bitmap;
        }

        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Hashtable<EncodeHintType, Object> hasTable = new Hashtable<>();
        hasTable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hasTable.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, size, size, hasTable);

            int width = size;
            int height = size;

            // Pixels are stored row by row, while matrix.get takes (x, y), so j is the column and
            // i the row; with size 3, the module at x=2, y=1 lands at index 1*3+2 = 5.
            int pixels[] = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (matrix.get(j, i)){
                        pixels[i * width + j] = foreground;
                    } else {
                        pixels[i * width + j] = background;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width , 0 ,0, width, height);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
