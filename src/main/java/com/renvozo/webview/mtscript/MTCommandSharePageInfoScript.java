/*
 * Forwards a page's share details (title, description, link and image) to the listener. execute
 * parses the Model, logs every field together with the local Uri, and hands them on in the order
 * image, title, description, link. When there is no listener, the values are only logged.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import unnamed.LogUtils;
import unnamed.MTCommandScript;

public class MTCommandSharePageInfoScript extends MTCommandScript {
    public static class Model implements UnProguard {
        public String title;
        public String description;
        public String link;
        public String image;
    }

    public MTCommandSharePageInfoScript(Activity activity,
            CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestModel(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModel(Model model) {
                String shareContent = model.description;
                String shareImageUrl = model.image;
                String link = model.link;
                String shareTitle = model.title;
                LogUtils.logInfo("MTScript",
                        "title==" + shareTitle + "==localUri=" + getLocalUri()
                                + " shareContent=" + shareContent
                                + " shareImageUrl=" + shareImageUrl
                                + " link:" + link);

                if (listener != null) {

                    // The argument order differs from the Model's field order; description is
                    // passed as the share content.
                    listener.sharePageInfo(getActivity(),
                            shareImageUrl, shareTitle, shareContent, link);
                }
            }
        });

        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }
}
