/*
 * Shows a doodle message row as an image produced by the image loader, and keeps the parsed
 * DoodleMessage in the doodle field once it has been read. hideLoading chooses between a local
 * file and a remote thumbnail, and in both cases the display options carry callbacks that read the
 * doodle JSON from disk through loadDoodle, store it on the message holder and render it as a
 * square bitmap. Those callbacks and the select-mode calls that play the doodle share the doodle,
 * entity and contentHolder fields. bind must run first, since it sets all three.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.core.process.CreateProcessor;
import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoodleMessagePresenter extends AbsMessagePresenter {
    static final String TAG = DoodleMessagePresenter.class.getSimpleName();

    /**
     * ScreenUtils.dpToPx(200) evaluated once when the class loads, used as both width and height
     * of every rendered doodle bitmap.
     */
    static final int thumbSize = ScreenUtils.dpToPx(200.0F);

    /**
     * The same object as the constructor's view argument, cast to DoodleMessageView.
     */
    DoodleMessageView doodleView;
    /**
     * contentHolder and entity are the bound message under two types; setDoodleMessage on
     * contentHolder keeps the parsed doodle with the message so a later bind picks it up.
     */
    DoodleChatMessage contentHolder;

    MessageEntity entity;
    /**
     * Parsed doodle, null until the message carries one or an image-loader callback loads it from
     * disk.
     */
    DoodleMessage doodle;

    public DoodleMessagePresenter(ChatMediaContract.Presenter view, boolean selectMode, MessageListView.ItemStatusListener listener) {
        super(view, selectMode, listener);
        doodleView = (DoodleMessageView) view;
    }

    @Override
    public void bind(ChatMessage data, SpeakerInfo speaker) {
        super.bind(data, speaker);
        entity = (MessageEntity) data;
        contentHolder = (DoodleChatMessage) data;
        // A doodle already stored on the message is reused; if it is null, the image callbacks
        // built in hideLoading try to load it.
        doodle = contentHolder.getDoodleMessage();
    }

    /**
     * Options for a local doodle: path is the doodle JSON file, and autoLoad says whether the
     * callbacks may read it.
     */
    public DisplayImageOptions buildImageOptions(final String path, final boolean autoLoad) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .memoryCacheExtraOptions(480, 480)
                .diskCacheExtraOptions(480, 480)
                .preCreate(new CreateProcessor() {
                    @Override
                    public Object preCreate(String uri) {
                        Bitmap doodleBitmap = null;
                        // preCreate supplies the bitmap itself: it loads the doodle when it is
                        // missing and allowed, then renders it; with no doodle it calls
                        // onDoodlePrepared and returns null.
                        if (doodle == null && autoLoad) {
                            doodle = loadDoodle(entity, path);
                            contentHolder.setDoodleMessage(doodle);
                        }
                        if (doodle != null) {
                            // Drawn thumbSize by thumbSize using the row's context.
                            doodleBitmap = DoodleMessageUtils.renderDoodleBitmap(doodle, view.getItemView().getContext(), thumbSize, thumbSize);
                        } else {
                            doodleBitmap = null;
                            doodleView.onDoodlePrepared();
                        }
                        return doodleBitmap;
                    }
                })
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap, LoadedFrom loadedFrom) {
                        // Runs after decoding: if doodle is still null it is loaded when autoLoad
                        // allows, the holder is updated even when the result stays null, and the
                        // bitmap passes through unchanged.
                        if (doodle == null) {
                            if (autoLoad) {
                                doodle = loadDoodle(entity, path);
                            }
                            contentHolder.setDoodleMessage(doodle);
                        }
                        return bitmap;
                    }
                });

        return builder.build();
    }

    /**
     * Returns null unless entity is non-null, FileUtils2.isEmpty(path) is true, the file reads as
     * non-empty text and that text parses as a JSON array.
     */
    private DoodleMessage loadDoodle(MessageEntity entity, String path) {
        DoodleMessage doodle = null;
        if (entity != null && FileUtils2.isEmpty(path)) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(path));
                String text = IoUtils.readToString(inputStream);
                if (!TextUtils.isEmpty(text)) {
                    // The file holds only the doodles array; it is put under "doodles" in the
                    // body's content JSON and that object is parsed, so a file containing [] with
                    // content {"w":1} is parsed as {"w":1} plus a "doodles" key holding [].
                    TextMessageBody body = (TextMessageBody) entity.getMessageBody();
                    JSONObject json = body.getContentJson();
                    JSONArray array = new JSONArray(text);
                    json.put("doodles", array);
                    doodle = DoodleMessageUtils.parseDoodleMessage(json.toString());
                }
            } catch (IOException e) {
                // A read or JSON error is only printed, the method returns null, and the stream is
                // still closed in finally.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }
        return doodle;
    }

    @Override
    protected void inflateContent(Context context) {
        // Built once per presenter; only onDelete in the listener does anything, and unlike the
        // audio row no speaker button is set up.
        if (popupWindow == null) {
            popupWindow = new MessageActionPopup(context, (MessageEntity) message, true);
            popupWindow.setForwardVisibility(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.setListener(new MessageActionPopup.MessageActionListener() {

                @Override
                public void onShare(MessageEntity body) {

                }

                @Override
                public void onSave() {

                }

                @Override
                public void onForward(MessageEntity body) {

                }

                @Override
                public void onDelete() {
                    DoodleMessagePresenter.this.onDelete();
                }

                @Override
                public void onCopy() {

                }
            });
        }
    }

    @Override
    public void enterSelectMode() {
        super.enterSelectMode();
        // doodle may still be null if no image callback has loaded it yet; it is passed on as it
        // is.
        doodleView.playDoodle(doodle);
    }

    @Override
    public void exitSelectMode() {
        // Acts only when the inherited selectMode flag is set; otherwise neither the super call
        // nor stopDoodle runs.
        if (selectMode) {
            super.exitSelectMode();
            doodleView.stopDoodle();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

        String url = contentHolder.getFileUrl();
        // With autoLoad true the image callbacks may read the doodle JSON at url; a row with no
        // parsed doodle and autoLoad false goes to the remote thumbnail branch.
        boolean autoLoad = FileUtils2.isEmpty(url);
        if (doodle != null || autoLoad) {
            String localDoodlePath = contentHolder.getDoodleId();
            if (contentHolder.getDoodleText() == null) {
                contentHolder.setDoodleUrl(ImageDownloader.Scheme.FILE.wrap(localDoodlePath));
            }
            Logger3.debug(TAG, "doodleBitmapPath:" + contentHolder.getDoodleText() + ", path:" + localDoodlePath);
            doodleView.displayCover(ImageDownloader.Scheme.FILE.wrap(localDoodlePath), buildImageOptions(url, autoLoad));
        } else {
            // Remote branch: nothing is shown when the file name is empty.
            String thumbUrl = contentHolder.getFileName();
            if (!TextUtils.isEmpty(thumbUrl)) {
                try {
                    // Built from the same chat directory and MD5 name that preDescrypt passes to
                    // saveStreamToDirectory, so the postProcessor in buildThumbOptions reads the
                    // file that download produced.
                    String path = ChatPathManager.getChatDir() + FileUtils.getStringMd5(thumbUrl);
                    if (contentHolder.getDoodleText() == null) {
                        // When the image loader's disk cache already holds a file for the
                        // thumbnail URL, its file URI is recorded as the doodle url.
                        File doodleBitmapFile = ImageLoader.getInstance().getDiskCache().get(thumbUrl);
                        if (doodleBitmapFile != null && doodleBitmapFile.exists()) {
                            contentHolder.setDoodleUrl(ImageDownloader.Scheme.FILE.wrap(doodleBitmapFile.getAbsolutePath()));
                        }
                    }
                    doodleView.displayCover(thumbUrl, buildThumbOptions(contentHolder, path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Options for a remote doodle: the downloaded bytes are the doodle JSON, which preDescrypt
     * saves, parses and swaps for a rendered bitmap stream before decoding.
     */
    private DisplayImageOptions buildThumbOptions(final DoodleChatMessage imageMessage, final String thumbPath) {
        final String url = imageMessage.getFileName();
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .extraForDownloader(imageMessage.getExtras())
                .memoryCacheExtraOptions(480, 480)
                .diskCacheExtraOptions(480, 480)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap, LoadedFrom loadedFrom) {
                        // Runs after decoding and loads from thumbPath only if preDescrypt did not
                        // already set doodle.
                        if (doodle == null) {
                            doodle = loadDoodle(entity, thumbPath);
                            contentHolder.setDoodleMessage(doodle);
                        }
                        return bitmap;
                    }
                })
                .preDescrypt(new DescrypProcessor() {

                    @Override
                    public Object preDescrypt(Object obj) {
                        // Any input that is not an InputStream, or any exception while saving,
                        // parsing or rendering, makes this return null.
                        if (obj instanceof InputStream) {
                            InputStream stream = (InputStream) obj;
                            Bitmap bitmap = null;
                            try {
                                Logger3.debug(TAG, "start");

                                // Write the byte to disk.
                                String path = FileUtils
                                        .saveStreamToDirectory(stream, ChatPathManager.getChatDir(),
                                                FileUtils.getStringMd5(url));

                                Logger3.debug(TAG, "write2Local");
                                Logger3.debug(TAG, "toString");

                                // The saved file is parsed at once, and the holder receives the
                                // result even when it is null.
                                doodle = loadDoodle(entity, path);
                                contentHolder.setDoodleMessage(doodle);

                                bitmap = DoodleMessageUtils.renderDoodleBitmap(doodle, view.getItemView().getContext(), thumbSize, thumbSize);
                                Logger3.debug(TAG, "gernerateColorBitmap");
                                // The rendered bitmap becomes a stream and is recycled, and that
                                // stream is returned in place of the downloaded one.
                                InputStream bitmapStream = ThumbnailUtils2.bitmapToStream(bitmap);
                                Logger3.debug(TAG, "Bitmap2InputStream");
                                bitmap.recycle();
                                return bitmapStream;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                })
                .build();
    }

    /**
     * Returns the cached doodle, null until bind or an image callback sets it.
     */
    public DoodleMessage updateButtons() {
        return doodle;
    }
}
