/*
 * Stitches one tall image from three parts: a header view, the pre-rendered message pieces in the
 * temp folder, and a footer showing the current user's profile and a QR code of the room id. It
 * then saves the result as a JPEG and asks the media scanner to index it. generate runs four steps
 * in a fixed order: header, piece heights, footer, then composition. Each of the first three adds
 * to contentHeight, which composition uses to size the bitmap and then resets. The header and
 * footer bitmaps sit in fields between steps, so on the shared instance one generation must finish
 * before another starts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.core.imageloader.MteImageLoader;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LongImageGenerator {

    private static final String TAG = LongImageGenerator.class.getName();
    private static LongImageGenerator instance;
    /**
     * Running total in pixels of the header, each included piece plus its spacing, and the footer.
     * It must be 0 when generate starts; composeAndSave and release reset it.
     */
    private int contentHeight = 0;
    /**
     * Snapshots of the header and footer views, recycled as soon as they are drawn into the
     * result.
     */
    private Bitmap headerBitmap, footerBitmap;

    /**
     * Lazily creates the shared instance; release clears it, so the next call builds a fresh
     * generator.
     */
    public static LongImageGenerator getInstance() {
        if (instance == null) {
            synchronized (LongImageGenerator.class) {
                if (instance == null) {
                    instance = new LongImageGenerator();
                }
            }
        }
        return instance;
    }

    public void generate(Context context, String roomName, String roomId,
        List<ChatMessage> messageEntityList, ImageSaveListener listener,
        ImageSaveErrorListener errorListener) {
        // The order matters: composeAndSave needs both bitmaps and the full contentHeight, which
        // only the three earlier steps provide.
        drawHeader(context);
        measureImageHeights(context, messageEntityList);
        drawFooter(context, roomName, roomId);
        composeAndSave(context, messageEntityList, listener, errorListener);
    }

    private void measureImageHeights(Context context, List<ChatMessage> messageList) {
        // composeAndSave adds the same 15 dp gap after each drawn piece, so the measured and drawn
        // heights line up.
        int spacing = ScreenUtils.dpToPx(15);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which keeps
        // measuring cheap.
        options.inJustDecodeBounds = true;
        for (int i = 0; i < messageList.size(); i++) {
            // Only messages whose isDeleted() is true are included; each piece file in the temp
            // folder is named by its message id.
            if (messageList.get(i).isDeleted()) {
                BitmapFactory.decodeFile(LongImageFiles.getLongImageTempDir(context)
                    + File.separator
                    + String.valueOf(messageList.get(i).getMsgId()), options);

                // For example, pieces of 300 and 500 px with a 45 px spacing add 300+45+500+45 =
                // 890.
                contentHeight += options.outHeight + spacing;
            }
        }
    }

    private void drawHeader(Context context) {
        // Inflated without a parent, so the view has no size until the measure and layout calls
        // below give it the screen width and the dimen height.
        View headerView = LayoutInflater.from(context)
            .inflate(R.layout.view_chat_messages_screenshot_header, null);
        int width =
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context),
                View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(
            (int) context.getResources().getDimension(R.dimen.chat_long_img_share_header_view_height),
            View.MeasureSpec.EXACTLY);
        headerView.measure(width, height);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

        // Captures the laid-out view through its drawing cache; this bitmap is drawn at the very
        // top of the result.
        headerView.setDrawingCacheEnabled(true);
        headerView.buildDrawingCache();
        headerBitmap = headerView.getDrawingCache();
        contentHeight += headerView.getMeasuredHeight();
    }

    private void drawFooter(Context context, String roomName, String roomId) {
        View footerView = LayoutInflater.from(context)
            .inflate(R.layout.view_chat_messages_screenshot_footer, null);
        RoundImageView avatarRv = (RoundImageView) footerView.findViewById(R.id.long_img_avatar_rv);
        TextView nickNameTv = (TextView) footerView.findViewById(R.id.long_img_nickName_tv);
        TextView roleNameTv = (TextView) footerView.findViewById(R.id.long_img_rolename_tv);
        TextView userNameTv = (TextView) footerView.findViewById(R.id.long_img_username_tv);
        TextView circleNameTv = (TextView) footerView.findViewById(R.id.long_img_circlename_tv);
        ImageView qrcodeIv = (ImageView) footerView.findViewById(R.id.long_img_qrcode_iv);

        // Fetches the current role avatar synchronously, blocking the calling thread until it
        // loads.
        avatarRv.setImageBitmap(ImageLoader.getInstance()
            .loadImageSync(UserManager.getInstance().getRoleAvatar())
            .getBitmap());
        avatarRv.setBorderWidth(CommonUtils.dpToPx(2));
        avatarRv.setBorderColor(context.getResources().getColor(R.color.white));
        nickNameTv.setText(UserManager.getInstance().getDisplayName());
        // Each format string receives one value: the role name here and the user name below.
        roleNameTv.setText(
            String.format(context.getString(R.string.generate_long_img_role_name),
                UserManager.getInstance().getRoleName()));
        userNameTv.setText(
            String.format(context.getString(R.string.generate_long_img_role_id),
                UserManager.getInstance().getUserName()));
        circleNameTv.setText(roomName);
        // The QR code encodes roomId in the two resource colours at the qrcode dimen size.
        qrcodeIv.setImageBitmap(
            QrcodeEncoder.encodeQrcode(roomId, context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.gender_long_img_qrcode), (int) (context.getResources()
                    .getDimension(R.dimen.chat_long_img_share_footer_view_qrcode_height))));

        // The footer is sized like the header: screen width and a fixed dimen height.
        int width =
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(context),
                View.MeasureSpec.EXACTLY);
        int height =
            View.MeasureSpec.makeMeasureSpec(
                (int) context.getResources().getDimension(R.dimen.chat_long_img_share_footer_view_height),
                View.MeasureSpec.EXACTLY);
        footerView.measure(width, height);
        footerView.layout(0, 0, footerView.getMeasuredWidth(), footerView.getMeasuredHeight());

        footerView.setDrawingCacheEnabled(true);
        footerView.buildDrawingCache();
        footerBitmap = footerView.getDrawingCache();

        contentHeight += footerView.getMeasuredHeight();
    }

    private void composeAndSave(Context context,
        List<ChatMessage> messageEntityList, ImageSaveListener listener, ImageSaveErrorListener errorListener) {
        if (contentHeight >= 0) {

            // RGB_565 stores 2 bytes per pixel with no alpha; for example, 1080 x 10000 px takes
            // 21,600,000 bytes.
            Bitmap result =
                Bitmap.createBitmap(ScreenUtils.getScreenWidth(context), contentHeight, Bitmap.Config.RGB_565);
            Canvas canvas2 = new Canvas(result);
            // Filled first so the gaps between pieces show the chat background colour.
            canvas2.drawColor(context.getResources().getColor(R.color.chat_window_bg));
            Paint paint = new Paint();
            // The y position where the next part is drawn; it grows by each part's height.
            int height = 0;
            // A negative 30 dp horizontal shift for pieces from other senders.
            int pxMine30 = -ScreenUtils.dpToPx(30);
            long userId = LoginManager2.getInstance().getUserId();
            int spacing = ScreenUtils.dpToPx(15);
            // 头部
            canvas2.drawBitmap(headerBitmap, 0, height, paint);
            height += headerBitmap.getHeight();
            // Recycled and nulled right after drawing, so only the result bitmap stays large in
            // memory.
            headerBitmap.recycle();
            headerBitmap = null;
            for (int i = 0; i < messageEntityList.size(); i++) {
                // Uses the same filter and file naming as measureImageHeights, so each measured
                // piece is drawn here.
                if (messageEntityList.get(i).isDeleted()) {
                    Bitmap msgBitmap = BitmapFactory.decodeFile(
                        LongImageFiles.getLongImageTempDir(context)+ File.separator + String.valueOf(
                            messageEntityList.get(i).getMsgId()));
                    // A piece that fails to decode is skipped entirely, including its spacing.
                    if (msgBitmap != null && !msgBitmap.isRecycled()) {
                        Matrix matrix = new Matrix();
                        // Pieces whose sender is not the logged-in user and whose view type is not
                        // 25 move 30 dp left; at a density of 3, for example, that is -90 px.
                        if (messageEntityList.get(i).getSenderId() != userId
                            && messageEntityList.get(i).getViewType() != 25) {
                            matrix.postTranslate(pxMine30, 0);
                        }
                        // postTranslate adds to the earlier shift, so x keeps any 30 dp offset and
                        // y becomes the running height.
                        matrix.postTranslate(0, height);

                        canvas2.drawBitmap(msgBitmap, matrix, paint);
                        height += msgBitmap.getHeight() + spacing;
                        msgBitmap.recycle();
                    }
                }
            }
            // The footer goes right after the last piece's spacing, at the bottom of the result.
            canvas2.drawBitmap(footerBitmap, 0, height, paint);
            footerBitmap.recycle();
            footerBitmap = null;

            try {
                // The file name is the current time as 14 digits plus .jpeg; savePath joins
                // saveDir and the name with no separator.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String saveDir = StorageUtils2.getSaveDirectory();
                String filename = sdf.format(new Date()) + ".jpeg";
                String savePath = saveDir + filename;
                // Passes a null save listener, so onSaved fires only once, from the call below.
                saveBitmapToDisk(context, saveDir, filename, result, null, errorListener);
                // Asks the media scanner to index the new file.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(savePath)));
                context.sendBroadcast(scanIntent);
                if (listener != null) listener.onSaved(savePath);
            } catch (SDCardStateException e) {
                e.printStackTrace();
                if (errorListener != null)
                    errorListener.onError(
                        context.getString(R.string.storagecard_inavailabel_loadpic_failed));
            } catch (NotEnoughSpaceException e) {
                e.printStackTrace();
                if (errorListener != null)
                    errorListener.onError(context.getString(R.string.less_storage_size));
            }
            // The result is recycled and contentHeight reset after both success and a caught
            // failure, which readies the shared instance for the next generate.
            result.recycle();

            contentHeight = 0;
        }
    }

    /**
     * direct write to explicit path
     *
     * @param dirPath  save directory
     * @param fileName result path will be equl to dirPath + File.Separator + fileName
     */
    public static void saveBitmapToDisk(Context context, String dirPath, String fileName, Bitmap bitmap,
        ImageSaveListener listener, ImageSaveErrorListener errorListener) {
        // These storage checks report through errorListener but do not return, so the write below
        // is still attempted.
        if (!StorageUtils.isExternalStorageReadable() && errorListener != null) {
            errorListener.onError(
                context.getString(R.string.storagecard_inavailabel_loadpic_failed));
        }
        // 50 * 1024 * 1024 = 52,428,800 bytes of free space.
        if (!StorageUtils.hasEnoughStorage(50 * 1024 * 1024) && errorListener != null) {
            errorListener.onError(context.getString(R.string.less_storage_size));
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            if (!dir.mkdirs()) {
                Logger.error(TAG, "create dir failed.");
                if (errorListener != null)
                    errorListener.onError(context.getString(
                        R.string.generate_sdcard_exception_create_dir_fail));
            }
        }
        // new File(dirPath, fileName) inserts the separator, so dirPath may or may not end with
        // one.
        File file = new File(dirPath, fileName);
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    Logger.error(TAG, "create new file failed");
                    if (errorListener != null)
                        errorListener.onError(context.getString(
                            R.string.generate_sdcard_exception_create_file_fail));
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (errorListener != null)
                    errorListener.onError(context.getString(
                        R.string.generate_sdcard_exception_create_file_fail));
            }
        }

        try {
            // The bitmap is handed to a NativeBitmap and written by MteImageLoader to the absolute
            // path with quality 90; onSaved fires only when both steps report true.
            NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
            if (nativeBitmap.setImage(bitmap)) {
                if (MteImageLoader.saveImageToDisk(nativeBitmap, file.getAbsolutePath(), 90)) {
                    String savePath = dirPath + File.separator + fileName;
                    if (listener != null) listener.onSaved(savePath);
                    // The NativeBitmap is recycled only after a successful write.
                    nativeBitmap.recycle();
                } else {
                    Logger.error(TAG, "save image to sd card failed.");
                    if (errorListener != null)
                        errorListener.onError(context.getString(
                            R.string.generate_sdcard_exception_save_img_fail));
                }
            } else {
                Logger.error(TAG, "NativeBitmap set bitmap failed.");
                if (errorListener != null)
                    errorListener.onError(context.getString(
                        R.string.generate_sdcard_exception_save_img_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e.toString());
            if (errorListener != null)
                errorListener.onError(
                    context.getString(R.string.generate_sdcard_exception_save_img_fail));
        }
    }

    /**
     * Recycles any leftover header or footer bitmap, zeroes the height and drops the singleton, so
     * getInstance builds a new generator next time.
     */
    public void release() {
        if (headerBitmap != null) {
            headerBitmap.recycle();
            headerBitmap = null;
        }
        if (footerBitmap != null) {
            footerBitmap.recycle();
            footerBitmap = null;
        }

        contentHeight = 0;
        instance = null;
    }
}
