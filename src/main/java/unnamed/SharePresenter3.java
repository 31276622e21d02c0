/*
 * Runs the share screen. hideLoading reads the cached share list and QR settings through
 * ShareDataManager, puts a local save entry first and gives the list to the view's adapter. It
 * then pushes QR code, name, avatar, tips and doodle content to a QrcodePresenterImpl bound to the
 * view's QR view. shareImage later takes a tapped position in that list, builds a controller and
 * state from the entry's type, and either runs it with ShareResultListener and
 * ShareDismissListener2 attached or reports the missing app. hideLoading must run first, because
 * shareBeans is null until then.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePresenter3 implements ShareContract3.SharePresenter {

    /**
     * Cached QR settings; hideLoading replaces a null value with defaultQrcode, so this is
     * non-null after that call.
     */
    private QrcodeBean qrcode;
    private QrcodeContract.QrcodePresenter<QrcodeBean, QrcodeContract.QrcodeView> qrcodePresenter;

    private List<ShareBean> shareBeans = null;

    /**
     *  "保存"是一种特殊的分享方式，在没有配置请求的情况下，也需要保存图片并显示文字，所以单独设置一个类别
     */
    private ShareBean saveBean = null;
    private QrcodeBean defaultQrcode = null;

    /**
     * Package-visible so the listener classes can hide the loading bar and show messages through
     * it.
     */
    ShareContract3.ShareView view;

    private Context context;
    private ShareParams params;

    /**
     * Controller from the most recent shareImage call; refresh calls attach on it. It stays null
     * until a share reaches a known type.
     */
    private AnimationController shareHandler;

    public SharePresenter3(ShareContract3.ShareView view, Context context, ShareParams params) {
        this.view = view;
        this.context = context;
        this.params = params;
    }

    /**
     * 1. 从缓存读取数据，以数据分别设置各个分享方式的View，并添加到Adapter中
     * 2. 初始化二维码，并请求二维码生成的View
     */
    @Override
    public void hideLoading() {
        ShareDataManager tool = new ShareDataManager(context);
        shareBeans = tool.getShareList();
        qrcode = tool.getQrcodeBean();

        initSaveBean();

        // With no cached list, the screen still offers save alone, so count is 1 and the margin
        // centres a single icon at (width - iconWidth) / 2.
        if (shareBeans == null){
            shareBeans = new ArrayList<>();
            shareBeans.add(saveBean);
            ShareMethodBaseAdapter adapter = view.getAdapter();
            if (adapter != null) {
                int count = shareBeans.size();
                int margin = calcIconMargin(context, count);
                view.addDecoration(new GridSpacingItemDecoration(margin, 0, margin, 0));
                adapter.setData(shareBeans);
            }
        }else{
            ShareMethodBaseAdapter adapter = view.getAdapter();
            if (adapter != null) {
                // Save always sits at index 0, so adapter positions are shifted by one against the
                // cached list; shareImage and the message lookups index this same list.
                shareBeans.add(0, saveBean);
                int count = shareBeans.size();
                int margin = calcIconMargin(context, count);
                view.addDecoration(new GridSpacingItemDecoration(margin, 0, margin, 0));
                adapter.setData(shareBeans);
            }
        }


        if (qrcode == null) {
            initQrcodeBean();
            qrcode = defaultQrcode;
        }

        qrcodePresenter = new QrcodePresenterImpl();
        qrcodePresenter.attachView(view.getQrcodeView());
        // Only visible == 1 draws a QR code, using the share_qrcode_bg color and the
        // share_qrcode_iv_size dimension in pixels; any other value shows the replace text through
        // shareToSystem.
        if (qrcode.getVisible() == 1) {
            int timelineColor = context.getResources().getColor(R.color.share_qrcode_bg);
            float size = context.getResources().getDimension(R.dimen.share_qrcode_iv_size);
            qrcodePresenter.generateQrcode(qrcode, timelineColor, size);
        } else {
            qrcodePresenter.shareToSystem(qrcode.getReplaceText());
        }

        // With an empty userName, coverUrl goes to showUserName and showToName is never called.
        if(TextUtils.isEmpty(params.userName)){
            qrcodePresenter.showUserName(params.coverUrl);
        }else {
            qrcodePresenter.showUserName(params.userName);
            qrcodePresenter.showToName(params.coverUrl);
        }


        // imageUrl is the value given to setUserName, so the account line is the label, a space,
        // then that value.
        if (!params.hideName) {
            qrcodePresenter.showAccount(context.getString(R.string.settings_set_new_password_username) + " " + params.imageUrl);
        }

        qrcodePresenter.showAvatar(context, params.extraInfo);

        // name is set by setToMyself: true shows the to-myself tip, and false passes userName (set
        // by setTitle) to shareToMoments.
        if(params.name) {
            qrcodePresenter.showTips(context.getString(R.string.share_to_myself));
        }else {
            qrcodePresenter.shareToMoments(params.userName);
        }

        // title is set by setMode; mode 2 selects the doodle layout, and createPlatformHandler
        // uses the same test to tag its statistics.
        if (params.title == 2) {
            String msg = params.doodleTitle;

            // doodleTitle is set by setMessage; an empty one leaves the doodle image unset.
            if(!TextUtils.isEmpty(msg)){
                qrcodePresenter.showDoodle(msg);
            }

            view.setTopBarTitle(context.getString(R.string.share));
            view.setScreenBackground(R.drawable.share_doodle_bg);
            view.setTitleColor(context.getResources().getColor(R.color.share_my_doodle_tips_color));
            view.setBackIcon(R.drawable.mycircles_detail_title_finish_grey_icon);

            qrcodePresenter.showDoodleTime(params.extra);
        }

        // position is set by setPosition and is also the value getLuckyColor returns.
        view.setCardColor(params.position);
    }

    /**
     * Up to four icons each get an equal slot, and the margin is half of what is left beside a
     * 50dp icon. Beyond four, the width left after count 45dp icons is split into 2 × (count - 1)
     * gaps. At density 3 on a 1080px screen, count 3 gives (360 - 150) / 2 = 105 and count 6 gives
     * (1080 - 810) / 10 = 27. count must be at least 1.
     */
    private int calcIconMargin(Context context, int count) {
        int width = ScreenUtils.getScreenWidth(context);
        int iconWidth = ScreenUtils.dip2px(50.0F);
        int iconScale = 45;

        if (count <= 4) {
            return (width / count - iconWidth) / 2;
        } else {
            return (width - ScreenUtils.dip2px(iconScale) * count) / ((count - 1) << 1);
        }

    }

    /**
     * path is the temporary image, and each early exit here marks it for deletion.
     */
    @Override
    public void shareImage(int position, String path) {
        ShareBean bean = shareBeans.get(position);
        String type = bean.getType();
        int shareMode = bean.getMode();

        // A type outside the known switch cases returns null here; the tap then only hides the
        // loading bar and drops the temporary image, as a missing app does.
        shareHandler = createPlatformHandler(type, context, bean.getMode());
        if (shareHandler == null) {
            view.hideLoadingBar();
            deleteTmpFile(path);
            return;
        }
        // The state is built from the same type as the controller, so their classes match; only
        // weibo uses the bean's default topic.
        AnimationState content = createShareContent(type, path, context, bean.getDefaultTopic());
        shareHandler.setState(content);

        // save needs no app, and any non-zero mode skips the check; otherwise the platform app
        // must be installed. createPlatformHandler has already reported the click statistic, even
        // if the app turns out to be missing.
        if (type.equals("save") || shareMode != 0 || isAppInstalled(context, getPlatformPackage(type))) {
            shareHandler.setViewCallback(new ShareResultListener(this, path, type));
            shareHandler.setDataCallback(new ShareDismissListener2(this, path, position));
            shareHandler.execute();
        } else {
            view.hideLoadingBar();
            view.showMessage(getAppNotFoundMessage(position));
            deleteTmpFile(path);
        }
    }

    @Override
    public boolean hasEnoughStorage() {
        // Requires strictly more than 50 * 1024 * 1024 = 52,428,800 of available external storage.
        return StorageUtils.getExternalStorageAvailableSize() > 50 * 1024 * 1024;
    }

    @Override
    public String getLoadingMessage(int position) {
        String type = shareBeans.get(position).getType();
        String result;
        switch (type) {
            case "save":
                result = context.getString(R.string.share_save_loading);
                break;
            default:
                result = context.getString(R.string.my_circles_loading);
        }
        return result;
    }

    /**
     * A failed save is reported as storage not available; every other type gets the generic share
     * failure text.
     */
    public String getFailText(String type){
        String result;
        switch (type) {
            case "save":
                result = context.getString(R.string.sdcard_not_available);
                break;
            default:
                result = context.getString(R.string.share_fail);
                break;
        }
        return result;
    }

    @Override
    public String getFailMessage(int position) {
        String type = shareBeans.get(position).getType();
        return getFailText(type);
    }

    /**
     * Returns null for save and for unknown types. For qq_zone, mode 0 picks the qq text and any
     * other mode picks the share_qzone_app_not_found text.
     */
    String getAppNotFoundMessage(int position) {
        ShareBean bean = shareBeans.get(position);
        String type = bean.getType();
        int shareMode = bean.getMode();
        String result = null;

        switch (type) {
            case "weixin_friends":
            case "weixin_zone":
                result = context.getString(R.string.share_wechat_app_not_found);
                break;
            case "qq_friends":
                result = context.getString(R.string.share_qq_app_not_found);
                break;
            case "qq_zone":
                if (shareMode == 0) {
                    result = context.getString(R.string.share_qq_app_not_found);
                } else {
                    result = context.getString(R.string.share_qzone_app_not_found);
                }
                break;
            case "weibo":
                result = context.getString(R.string.share_weibo_app_not_found);
                break;
            default:
                break;
        }

        return result;
    }

    String getSuccessMessage(String type) {
        String result;
        switch (type) {
            case "save":
                result = context.getString(R.string.share_save_success);
                break;
            default:
                result = context.getString(R.string.share_success);
                break;
        }
        return result;
    }

    /**
     * Each known type reports a share-click statistic before its controller is made. context is
     * cast to Activity, so the presenter must be built with an Activity. Unknown types report
     * nothing and return null.
     */
    private AnimationController createPlatformHandler(String type, Context context, int shareMode) {
        boolean isDoodle = params.title == 2;
        AnimationController result = null;
        switch (type) {
            case "qq_friends":
                StatisticsReporter.reportShareClick("QQ好友", isDoodle);
                result = new ShowAnimation((Activity) context, shareMode);
                break;
            case "qq_zone":
                StatisticsReporter.reportShareClick("QQ空间", isDoodle);
                result = new ShowAnimation((Activity) context, shareMode);
                break;
            case "weixin_friends":
                StatisticsReporter.reportShareClick("微信好友", isDoodle);
                result = new HideAnimation((Activity) context, shareMode);
                break;
            case "weixin_zone":
                StatisticsReporter.reportShareClick("微信朋友圈", isDoodle);
                result = new HideAnimation((Activity) context, shareMode);
                break;
            case "weibo":
                StatisticsReporter.reportShareClick("微博", isDoodle);
                result = new SlideAnimation((Activity) context, shareMode);
                break;
            case "save":
                StatisticsReporter.reportShareClick("保存", isDoodle);
                result = new ShareImagePresenter((Activity) context);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * save gets a ShareImageInfo holding only the path, with no share type. The other types get
     * image share type 0, with scene 0 for _friends and 1 for _zone. The weibo topic is passed on
     * as given, so an empty topic stays empty.
     */
    private AnimationState createShareContent(String type, String path, Context context, String topic) {
        AnimationState state = null;
        switch (type) {
            case "qq_friends":
                state = new ShowState();
                state.setImagePath(path);
                state.setShareType(0);
                ((ShowState) state).setShareScene(0);
                break;
            case "qq_zone":
                state = new ShowState();
                state.setImagePath(path);
                state.setShareType(0);
                ((ShowState) state).setShareScene(1);
                break;
            case "weixin_friends":
                state = new HideState();
                state.setImagePath(path);
                state.setShareType(0);
                ((HideState) state).setShareScene(0);
                break;
            case "weixin_zone":
                state = new HideState();
                state.setImagePath(path);
                state.setShareType(0);
                ((HideState) state).setShareScene(1);
                break;
            case "weibo":
                state = new SlideState();
                state.setImagePath(path);
                ((SlideState) state).setTopic(topic);
                state.setShareType(0);
                break;
            case "save":
                state = new ShareImageInfo();
                ((ShareImageInfo) state).setPath(path);
                break;
            default:
                break;
        }

        return state;
    }

    private void initSaveBean() {
        saveBean = new ShareBean();
        saveBean.setVisible(1);
        saveBean.setType("save");
        saveBean.setMode(0);
    }

    private void initQrcodeBean() {
        defaultQrcode = new QrcodeBean();
        defaultQrcode.setVisible(1);
        // Visible is 1, so the default draws a QR code from this fixed address.
        defaultQrcode.setQrcodeUrl("app.example");
    }


    private boolean isAppInstalled(Context context, String packageName) {
        // Walks every installed package and compares names ignoring case; a null packageName
        // matches nothing, so the method returns false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    private String getPlatformPackage(String type) {
        String packageName = null;

        switch (type) {
            case "qq_friends":
            case "qq_zone":
                packageName = SharePackages.qqPackage;
                break;
            case "weibo":
                packageName = SharePackages.weiboPackage;
                break;
            case "weixin_friends":
            case "weixin_zone":
                packageName = SharePackages.wechatPackage;
                break;
            default:
                break;
        }
        return packageName;
    }

    final void deleteTmpFile(String filePath) {

        if (filePath != null) {
            File file = new File(filePath);
            // deleteOnExit only registers the file for removal when the JVM terminates normally;
            // the file is not deleted now.
            file.deleteOnExit();
            Logger3.debug("deleteTmpFile:", filePath);
        }
    }

    @Override
    public com.tencent.tauth.IUiListener getUiListener() {
        if (callback == null) {
            callback = new ShareRequestCallback(this);
        }
        return callback;
    }

    com.tencent.tauth.IUiListener callback;

    @Override
    public int getLuckyColor() {
        return params.position;
    }

    /**
     * Builder-style parameters read by hideLoading. Several setters fill a field of another name:
     * setTitle→userName, setName→coverUrl, setUserName→imageUrl, setMessage→doodleTitle,
     * setMode→title, setCoverUrl→message, setToMyself→name, setImageUrl→extraInfo,
     * setExtraInfo→extra.
     */
    public static class ShareParams {
        String userName;
        String coverUrl;
        String imageUrl;
        String message;
        String doodleTitle;
        String extraInfo;
        int title;
        boolean hideName;
        boolean name;

        int position;

        String extra;

        public ShareParams setHideName(boolean hideName) {
            this.hideName = hideName;
            return this;
        }

        public ShareParams setPosition(int position) {
            this.position = position;
            return this;
        }

        public ShareParams setExtraInfo(String extraInfo) {
            this.extra = extraInfo;
            return this;
        }

        public ShareParams setUserName(String userName) {
            this.imageUrl = userName;
            return this;
        }

        public ShareParams setMessage(String message) {
            this.doodleTitle = message;
            return this;
        }

        public ShareParams setTitle(String message) {
            this.userName = message;
            return this;
        }


        public ShareParams setName(String name) {
            this.coverUrl = name;
            return  this;
        }

        public ShareParams setMode(int mode) {
            this.title = mode;
            return this;
        }

        public ShareParams setCoverUrl(String coverUrl) {
            this.message = coverUrl;
            return this;
        }

        public ShareParams setToMyself(boolean tomyself) {
            this.name = tomyself;
            return this;
        }

        public ShareParams setImageUrl(String imageUrl) {

            this.extraInfo = imageUrl;
            return this;
        }
    }


    @Override
    public void refresh() {
        if (shareHandler != null) {
            shareHandler.attach();
        }
    }
}
