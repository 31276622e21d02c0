package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;

import org.json.JSONObject;

import java.util.Map;

public class JsBridgeScripts {

    public static String getBridgeScript() {
        StringBuilder builder = new StringBuilder();
        // Handlers are numbered from 1 and reused for the same command URL. nativeCall first posts
        // a clear message for that handler, so an earlier listener is removed without being
        // called. The iframe is removed about 3.1 s later. The script ends by firing
        // WebviewJsBridgeReady.
        builder.append("javascript:")
                .append("var WebviewJsBridge={_i_:1,")
                .append("_getCmd_:function(a,b){var c,d,e;return b=this.stringify(b),c=this.stringify(a,null,\"://\"),d=this.isObject(a)?c:\"mtcommand://\"+c,d+=b?\"?\"+b:\"\",e=this._gethandler_(d),d+=b?\"&handler=\"+e:\"?handler=\"+e,{cmd:d,handler:e}},")
                .append("_gethandler_:function(a){this._handler_=this._handler_||{};var b=this._handler_[a];return b||(b=this._i_++),this._handler_[a]=b,b},")
                .append("_clearCall_:function(a,b){var c=this._getCmd_(a,b);return this.postMessage({handler:c.handler,clear:!0}),this},")
                .append("nativeCall:function(a,b,c){function h(a){var b=a.data,d=b.handler;d==e&&(b.clear||c.call(WebviewJsBridge,a.data),window.removeEventListener(\"WebviewConnect\"+e,h,!1))}var d,e,f;return this._clearCall_(a,b),d=this._getCmd_(a,b),e=d.handler,f=this.isFn,f(c)&&window.addEventListener(\"WebviewConnect\"+e,h,!1),setTimeout(function(){var a=document.createElement(\"iframe\");a.src=d.cmd,a.style.display=\"none\",document.body.appendChild(a),setTimeout(function(){a.parentNode.removeChild(a)},3100)},0),this},")
                .append("postMessage:function(a){return this.dispatchEvent(\"WebviewConnect\"+a.handler,a),this},")
                .append("stringify:function(a,b,c){return a?(b=b||\"&\",c=c||\"=\",this.isObject(a)?Object.keys(a).map(function(b){return b+c+(this.isObject(a[b])?encodeURIComponent(JSON.stringify(a[b])):encodeURIComponent(a[b]))}.bind(this)).join(b):a):\"\"},")
                .append("isObject:function(a){return\"[object Object]\"==Object.prototype.toString.call(a)},")
                .append("isFn:function(a){return\"function\"==typeof a},")
                .append("dispatchEvent:function(a,b){this._eventList_||(this._eventList_={});var c=this._eventList_[a];return c||(c=this._eventList_[a]=this._createEvent_(a)),b&&(c.data=b),window.dispatchEvent(c),this},")
                .append("_createEvent_:function(a){if(this.isFn(document.CustomEvent))return new document.CustomEvent(a,{bubbles:!0,cancelable:!0});if(this.isFn(document.createEvent)){var b=document.createEvent(\"Event\");return b.initEvent(a,!0,!0),b}return!1},")
                .append("onSharePageInfo:function(a){return this.isObject(a)?(this._setSharePageInfo_=a,this):this},")
                .append("getSharePageInfo:function(a,b){function h(a){var b=document.querySelector('meta[property=\"og:'+a+'\"]');return b?b.getAttribute(\"content\"):\"\"}function i(){var b,e,f,g,h,a=document.querySelectorAll(\"img\");if(a.length)for(b=0,e=a.length;e>b;b++)if(f=a[b],g=f.width,h=f.height,g>=c&&h>=d)return f.src;return\"\"}function j(){var b,c,d,g,h,i,j,k,a=\"h1,h2,h3,h4,h5,p\".split(\",\");for(b=0,c=a.length;c>b;b++)if(d=document.querySelectorAll(a[b]),d.length)for(g=0,h=d.length;h>g;g++)if(i=d[g],j=i.innerText,f.getByte(j)>=e)return j;return k=document.querySelector('meta[name=\"description\"]'),k?k.getAttribute(\"content\"):\"\"}var c,d,e,f,g;return this._sharePageInfo_?this._sharePageInfo_:(b=this.isObject(b)?b:{},c=200,d=200,e=10,this.isObject(a)&&(a.width&&(c=parseInt(a.width,10)||c),a.height&&(d=parseInt(a.height,10)||d),a.byte&&(e=parseInt(a.byte,10)||e)),f=this,g=this._sharePageInfo_={title:b.title||h(\"title\")||document.title,image:b.image||h(\"image\")||i(),description:b.description||h(\"description\")||j(),link:b.link||h(\"link\")||location.href},console.log(\"sharePageInfo => \",g),g)},")
                .append("getByte:function(a){var b,c,d;for(a=a.toString().trim(),b=0,c=0,d=a.length;d>c;c++)b+=a.charCodeAt(c)>0&&a.charCodeAt(c)<128?1:2;return Math.ceil(b/2)},")
                .append("callSharePageInfo:function(a){var e,f,b={},c=this._setSharePageInfo_||{},d=this.getSharePageInfo(a,c);for(e in d)d.hasOwnProperty(e)&&(b[e]=c[e]?c[e]:d[e]);f=\"sharePageInfo\",this.isFn(c.success)?this.nativeCall(f,b,function(a){c.success(a)}):this.nativeCall(f,b)}")
                .append("};")
                .append("WebviewJsBridge.dispatchEvent(\"WebviewJsBridgeReady\");");
        return builder.toString();
    }

    public static String buildInitScript(String functions, Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        // Values are spliced in as raw JavaScript, so functions and every map key and value must
        // already be valid expressions. Strings need their own quotes.
        builder.append("javascript:WebviewJsBridge.dispatchEvent('_init_', {");
        // This is the screen width in pixels from system resources, not the width of the web view.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        builder.append("width:").append(screenWidth);
        builder.append(", appVersion: '").append(AppVersion2.getVersionName()).append("'");
        builder.append(", language: '").append(LogUtils.getWebLanguageCode()).append("'");
        builder.append(", istest:").append(CommonWebView.getIsForTest() ? 1 : 0);
        builder.append(", platform:").append(2);
        builder.append(", device:'").append(MemoryUtils.getDeviceName()).append("'");
        int totalMemoryMb = WebH5ModuleManager.getTotalMemoryMb();
        builder.append(", ram:").append(totalMemoryMb);
        boolean lowMemoryDevice = WebH5ModuleManager.isLowMemoryDevice(totalMemoryMb);
        builder.append(", lowMachine:").append(lowMemoryDevice ? "true" : "false");
        builder.append(", softid:").append(CommonWebView.getSoftId());
        builder.append(", h5debug:").append(CommonWebView.getIsForDeveloper() ? "true" : "false");
        if (!TextUtils.isEmpty(functions)) {
            builder.append(", data: ").append(functions);
        }
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(", ").append(entry.getKey()).append(":").append(entry.getValue());
            }
        }
        builder.append("});");
        return builder.toString();
    }

    /**
     * Missing data is sent as a quoted empty literal so the object stays valid. Other data is
     * inserted verbatim and must be a valid JavaScript expression, such as JSON text.
     */
    public static String buildCallbackScript(String handler, String data) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:WebviewJsBridge.postMessage({handler: ").append(quoteHandler(handler));
        builder.append(", data: ");
        if (TextUtils.isEmpty(data)) {
            builder.append(" '' ");
        } else {
            builder.append(data);
        }
        builder.append("});");
        return builder.toString();
    }

    /**
     * Replies with data {code: n} instead of a payload. Callers in this code pass 110 on their
     * failure paths.
     */
    public static String buildErrorCallbackScript(String handler, int code) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:WebviewJsBridge.postMessage({handler: ").append(quoteHandler(handler)).append(", data: { code:");
        builder.append(code).append("}});");
        return builder.toString();
    }

    private static String quoteHandler(String handler) {
        return JSONObject.quote(handler).replace("%", "\\u0025");
    }

    /**
     * Dispatches _getCameraData_ with a one-element array holding the image width, height and
     * local path. The path is placed between single quotes as-is.
     */
    public static String buildCameraDataScript(String imagePath) {
        int[] sizes = BitmapUtils2.getImageSize(imagePath);
        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append("javascript:WebviewJsBridge.dispatchEvent('_getCameraData_',[{");
        scriptBuilder.append("width:").append(sizes[0]);
        scriptBuilder.append(",height:").append(sizes[1]);
        scriptBuilder.append(",img:'").append(imagePath);
        scriptBuilder.append("'}]").append(");");
        return scriptBuilder.toString();
    }

    /**
     * Returns a success callback whose data is {"img": Base64 of the file}. Images over 1200x1600
     * in pixel count are first decoded smaller and saved beside the original, and that copy is
     * encoded instead.
     */
    public static String buildImageScript(String handler, String imagePath) throws Exception {
        int[] sizes = BitmapUtils2.getImageSize(imagePath);
        String newImagePath = imagePath;
        // Only the pixel count is compared, so orientation does not matter. 2000x1000 = 2,000,000
        // exceeds 1,920,000 and is scaled, while 1600x1200 sits exactly at the limit and is not.
        if (sizes[0] * sizes[1] > 1200 * 1600) {
            // If decoding fails, the original path and sizes are kept.
            Bitmap bitmap = BitmapUtils2.decodeSampledBitmap(newImagePath, 1600, 1200);
            if (bitmap != null) {
                Logger.log("MTJavaScriptFactory", "scale image from " + sizes[0] + "x" + sizes[1]);
                sizes[0] = bitmap.getWidth();
                sizes[1] = bitmap.getHeight();
                String size = sizes[0] + "x" + sizes[1];
                // Example: photo.jpg decoded to 1000x750 is saved as photo.jpg_1000x750, always in
                // JPEG form.
                newImagePath = newImagePath + "_" + size;
                BitmapUtils2.saveBitmap(bitmap, newImagePath, Bitmap.CompressFormat.JPEG);
                bitmap.recycle();
                Logger.log("MTJavaScriptFactory", "scale image to " + size);
            }
        }
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("{\"img\":");
        resultBuilder.append("\"");
        // A missing file encodes to nothing, giving an empty img value. Read errors propagate to
        // the caller.
        resultBuilder.append(Base64Utils.encodeFileBase64(newImagePath));
        resultBuilder.append("\"}");
        return buildCallbackScript(handler, resultBuilder.toString());
    }

    /**
     * The two scripts that hand a picked or shot image to the page: the camera-data event, then
     * the handler's callback with the image (shrunk to width x height when both are given).
     */
    public static String[] buildResultPair(String handler, String imagePath, int width, int height) {
        // The callback slot starts as the error reply, so if anything below throws the page still
        // gets code 110 instead of silence.
        String[] scripts = {buildCameraDataScript(imagePath), buildErrorCallbackScript(handler, 110)};
        try {
            String path = imagePath;
            // Without a positive width and height no pre-scaling happens, and the original path is
            // passed on.
            Bitmap bitmap = width > 0 && height > 0 ? BitmapUtils2.decodeSampledBitmap(imagePath, width, height) : null;
            if (bitmap != null) {
                // The copy's name gets its real decoded size appended. buildImageScript may shrink
                // it again and add a second suffix if it still exceeds the 1200x1600 limit.
                path = imagePath + "_" + bitmap.getWidth() + "x" + bitmap.getHeight();
                BitmapUtils2.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
                bitmap.recycle();
            }
            scripts[1] = buildImageScript(handler, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scripts;
    }
}
