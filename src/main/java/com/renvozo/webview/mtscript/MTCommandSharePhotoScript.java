/*
 * Handles a page request to share a photo, where the request gives a title, an image, a type and
 * whether to also save the image to the album. For type 2 the image comes from the page itself:
 * the instance is parked in a static slot and the page script is asked to post its data.
 * saveShareImage then decodes that Base64 data into a JPEG at the share-image path and resumes
 * sharing from that file as type 3. Other types share the given image directly. Sharing runs
 * through post, and the optional album save follows it.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapUtils2;
import unnamed.CommandScript;
import unnamed.DownloadHelper;
import unnamed.FileUtils;
import unnamed.JsBridgeScripts;
import unnamed.LogUtils;
import unnamed.NameUtils;
import unnamed.SharePhotoAction;

public class MTCommandSharePhotoScript extends CommandScript {

    public MTCommandSharePhotoScript() {
        super(null, null, null);
    }

    public MTCommandSharePhotoScript(Activity activity, CommonWebView commonWebview,
            Uri uri) {
        super(activity, commonWebview, uri);
    }

    @Override
    public boolean execute() {
        // Parses the request into Model and continues in handleModel. Returning true at once, with
        // isAsync true, means the page gets its answer later through the handler callbacks.
        requestModel(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModel(Model model) {
                handleModel(model);
            }
        });
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    private String title;

    private boolean saveAlbum;

    /**
     * title and saveAlbum are kept in fields because shareImage reads them later, which for type 2
     * is after the page round trip. loadingShown is reset so shareImage hides the indicator only
     * when this request showed it.
     */
    protected void handleModel(Model model) {
        title = model.title;
        saveAlbum = model.saveAlbum;
        loadingShown = false;

        String paramImage = model.image;
        int paramType = model.type;

        // For type 2 the page must send the image first, so the Model's image is not used on this
        // branch.
        if (paramType == 2) {
            if (webViewListener != null) {
                loadingShown = true;
                webViewListener.setLoadingVisible(getActivity(), true);
            }
            // The page answers by handing the image data to saveShareImage
            pendingInstance = this;
            loadJavascript("javascript:window.postImageData()");
        } else {
            shareImage(paramImage, paramType);
        }
    }

    private void shareImage(final String image, final int type) {
        post(new Runnable() {
            @Override
            public void run() {
                // With no listener nothing is shared and no callback is sent, but the album save
                // below still runs.
                if (webViewListener != null) {
                    if (loadingShown) {
                        webViewListener.setLoadingVisible(getActivity(), false);
                    }
                    LogUtils.logDebug("MTScript",
                            "onWebViewSharePhoto [title]" + title + " [img]" + image +
                                    " [type]" + type);
                    // The image is at hand now, so the browser shares it as type 1; album saving
                    // is done below. Success reports the chosen platform to the page as
                    // {type:'platform'}; failure reports code 110.
                    webViewListener.openSharePhoto(getActivity(), getWebView(), 1, title, image,
                            null, null, false, new SharePhotoAction.OnShareDone() {
                                @Override
                                public void onSuccess(String platform) {
                                    loadJavascript(JsBridgeScripts.buildCallbackScript(getHandlerCode(), "{type:'" + platform + "'}"));
                                }

                                @Override
                                public void onDone() {
                                    loadJavascript(JsBridgeScripts.buildErrorCallbackScript(getHandlerCode(), 110));
                                }
                            });
                }

                // For a type-2 request, image is the JPEG just written and type is 3, so
                // saveImageToAlbum takes its copy branch.
                if (saveAlbum) {
                    saveImageToAlbum(image, type);
                }
            }
        });
    }

    protected void saveImageToAlbum(final String image, final int type) {
        LogUtils.logDebug("MTScript", "saveImageAlbum type:" + type);
        // Type 1 goes to DownloadHelper; any other type is treated as a local file path and copied
        // on a background thread.
        if (type == 1) {
            DownloadHelper.saveImage(image);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only files under the share-image folder are copied, so a page-supplied
                        // path outside it is skipped.
                        if (!isInShareImageFolder(image)) {
                            LogUtils.logDebug("MTScript", "saveImageAlbum skipped: " + image);
                            return;
                        }
                        String savePath = NameUtils.buildTimestampedCameraPath();
                        FileUtils.copyFile(image, savePath);
                        LogUtils.logDebug("MTScript", savePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "CommonWebView-MTCommandSharePhotoScript-saveImageAlbum").start();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * check; an empty path or a folder with no parent gives false.
     */
    private static boolean isInShareImageFolder(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File folder = new File(NameUtils.buildShareImagePath()).getCanonicalFile().getParentFile();
        if (folder == null) {
            return false;
        }
        String base = folder.getPath();
        // The trailing separator keeps a sibling from matching. With base /x/share the check
        // becomes /x/share/, so /x/share2/a.jpg fails while /x/share/a.jpg passes.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return new File(path).getCanonicalPath().startsWith(base);
    }

    public static class Model implements UnProguard {
        public String title;
        public String image;
        public int type;
        public boolean saveAlbum;
    }

    private boolean loadingShown = false;

    /**
     * Set by handleModel for type 2. Cleared when saveShareImage finishes, when the page sends no
     * data, or by clearPending.
     */
    private static MTCommandSharePhotoScript pendingInstance;

    /**
     * Serializes saveShareImage threads, so two replies never write the share-image path or use
     * pendingInstance at the same time.
     */
    private static final Object lock = new Object();

    public static void clearPending() {
        pendingInstance = null;
    }

    /**
     * Takes the page's Base64 image, writes it as JPEG, then hands the path to the waiting
     * instance. An invalid bitmap or an exception ends without sharing. The finally block clears
     * the slot either way, so a stale instance is not resumed.
     */
    public static void saveShareImage(final String data) {
        if (!TextUtils.isEmpty(data)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        try {
                            byte[] decode = Base64.decode(data, Base64.NO_WRAP);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            if (BitmapUtils2.isValidBitmap(bitmap)) {
                                String savePath = NameUtils.buildShareImagePath();
                                BitmapUtils2.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG);
                                LogUtils.logDebug("MTScript", savePath);
                                if (pendingInstance != null) {
                                    pendingInstance.shareImage(savePath, 3);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            pendingInstance = null;
                        }
                    }
                }
            }, "CommonWebView-MTCommandSharePhotoScript-saveShareImage").start();
        } else {
            pendingInstance = null;
        }
    }
}
