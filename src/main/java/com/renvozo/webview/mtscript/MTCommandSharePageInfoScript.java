package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import unnamed.MTCommandScript;
import unnamed.MTCommandUtils;
import unnamed.MTScriptUtils;
import unnamed.ShareUtils;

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
                MTScriptUtils.logInfo("MTScript",
                        "title==" + shareTitle + "==localUri=" + getLocalUri()
                                + " shareContent=" + shareContent
                                + " shareImageUrl=" + shareImageUrl
                                + " link:" + link);

                if (listener != null) {

                    listener.shareInfo(getActivity(),
                            shareImageUrl, shareTitle, shareContent, link, new ShareUtils.ShareCallback() {
                                @Override
                                public void onShareType(String type) {
                                    sendResult(MTCommandUtils.buildResult(getHandlerName(),
                                            "{type:'" + type + "'}"));
                                }

                                @Override
                                public void onShareError() {
                                    sendResult(MTCommandUtils.buildErrorResult(getHandlerName(),
                                            110));
                                }
                            });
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
