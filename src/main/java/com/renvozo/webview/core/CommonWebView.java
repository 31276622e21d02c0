/*
 * Configures a WebView for hosted H5 pages and routes its events to one DefaultWebViewClient and
 * one CommonWebChromeClient, each told which view owns it. Every constructor runs init, which
 * applies settings, the download listener, both clients and the image-saving script bridge.
 * Loading goes through loadWebUrlWithParams, which records the URL and extras and then either
 * loads at once or first unpacks a cached module. When unpacking, the outcome arrives through
 * onResult, which posts a ModuleResultTask to the UI thread. Static fields hold settings shared by
 * every instance, and static accessors let listeners in other packages reach private state.
 */
package com.renvozo.webview.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.webview.WebViewRes;

import java.util.Map;

import unnamed.NetworkUtil2;
import unnamed.WebViewDownloadListener;
import unnamed.SavePictureMenuListener;
import unnamed.ModuleResultTask;
import unnamed.DefaultWebViewClient;
import unnamed.WebViewListener;
import unnamed.BridgeListener;
import unnamed.JsImageSaver;
import unnamed.StringHolder;
import unnamed.WebH5ModuleManager;
import unnamed.LogUtils;

public class CommonWebView extends WebView implements WebH5ModuleManager.ModuleCallback{
	
	//全局参数
	private static int softId;
	/**
	 * These static settings are shared by every CommonWebView instance, so setting one affects all
	 * of them.
	 */
	private static boolean writeLog;
	private static boolean isForTest = false;
	private static boolean isForDeveloper = false;
	private static StringHolder webH5Config;

	private boolean canDownloadApk = true;
	private boolean openInBrowser;
	private boolean canSaveImageOnLongPress = true;

	/**
	 * URL kept for reloadRedirectUrl; each loadWebUrlWithParams call replaces it along with the
	 * extras.
	 */
	private String redirectUrl;
	private String extraData;
	private Map<String, String> extraJsInitParams;
	private WebViewListener commonWebViewListener;
	private BridgeListener mtCommandScriptListener;

	private CommonWebChromeClient webChromeClient;
	private DefaultWebViewClient webViewClient;

	// 供其他包中的监听器访问
	public static void reloadRedirectUrlOf(CommonWebView view, boolean clearCache){
		// Static accessors let code outside this class reach private state; this one exposes the
		// private reload.
		view.reloadRedirectUrl(clearCache);
	}

	public static boolean canDownloadApkOf(CommonWebView view){
		return view.canDownloadApk;
	}

	public static WebViewListener listenerOf(CommonWebView view){
		return view.commonWebViewListener;
	}

	public static BridgeListener scriptListenerOf(CommonWebView view){
		return view.mtCommandScriptListener;
	}

	public CommonWebView(Context context){
		super(context);
		init();
	}

	public CommonWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	@SuppressLint("Deprecation")
	public CommonWebView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu){
		super.onCreateContextMenu(menu);
		addSavePictureMenu(menu);
	}

	/**
	 * Reports no back history once the client has recorded an error, whatever super says.
	 */
	@Override
	public boolean canGoBack(){
		if (webViewClient != null){
			return !webViewClient.getErrorOccurred() && super.canGoBack();
		}
		return super.canGoBack();
	}

	/**
	 * Only this view's own client types are accepted and anything else throws
	 * IllegalArgumentException. The accepted client is bound to this view before the platform sees
	 * it.
	 */
	@Override
	public void setWebChromeClient(WebChromeClient client){
		if (!(client instanceof CommonWebChromeClient))
			throw new IllegalArgumentException("client must instanceof CommonWebChromeClient");
		webChromeClient = (CommonWebChromeClient) client;
		webChromeClient.setCommonWebView(this);
		super.setWebChromeClient(client);
	}

	@Override
	public void setWebViewClient(WebViewClient client){
		if (!(client instanceof DefaultWebViewClient))
			throw new IllegalArgumentException("client must instanceof CommonWebViewClient");
		webViewClient = (DefaultWebViewClient) client;
		webViewClient.setWebView(this);
		super.setWebViewClient(client);
	}

	public void setIsCanSaveImageOnLongPress(boolean canSavePicture){
		canSaveImageOnLongPress = canSavePicture;
	}

	public void setIsCanDownloadApk(boolean canDownloadApk){
		this.canDownloadApk = canDownloadApk;
	}

	/** Whether links of apps that are not installed open in the system browser. */
	public void setShouldOpenInBrowser(boolean openInBrowser){
		this.openInBrowser = openInBrowser;
	}

	public boolean shouldOpenInBrowser(){
		return openInBrowser;
	}

	public void loadWebUrl(String url){
		loadWebUrlWithData(url, null, null, null);
	}

	public void loadWebUrlWithData(String url, String cacheDir, String domain, String extraData){
		loadWebUrlWithParams(url, cacheDir, domain, extraData, null);
	}

	/**
	 * 加载网址
	 * @param url              地址必须填
	 * @param cacheDir         H5缓存的名称
	 * @param domain           linkDomain
	 * @param extraAppData     传递的参数 （可以为null）
	 * @param extraJsInitParams 额外JS的参数
	 */
	public void loadWebUrlWithParams(String url, String cacheDir, String domain, String extraAppData, Map<String, String> extraJsInitParams){
		redirectUrl = url;
		extraData = extraAppData;
		this.extraJsInitParams = extraJsInitParams;
		// An empty URL loads nothing, though the fields are still overwritten. With a cacheDir the
		// module is unpacked first and this view, as ModuleCallback, receives the outcome in
		// onResult. Otherwise the URL loads directly without clearing the cache.
		if (!TextUtils.isEmpty(redirectUrl)){
			if (!TextUtils.isEmpty(cacheDir)){
				//开始异步解压缩（下载模块）
				WebH5ModuleManager.unzipModuleAsync(cacheDir, domain, this);
			}else{
				//直接加载网址
				reloadRedirectUrl(false);
			}
		}
	}

	public void setCommonWebViewListener(WebViewListener listener){
		commonWebViewListener = listener;
	}

	public void setMTCommandScriptListener(BridgeListener listener){
		mtCommandScriptListener = listener;
	}

	public WebViewListener getCommonWebViewListener(){
		return commonWebViewListener;
	}

	public BridgeListener getMTCommandScriptListener(){
		return mtCommandScriptListener;
	}

	public String getExtraData(){
		return extraData;
	}

	public Map<String, String> getExtraJsInitParams(){
		return extraJsInitParams;
	}

	public String getRedirectUrl(){
		return redirectUrl;
	}

	/**
	 * 处理回调
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent intent){
		// The host Activity forwards its onActivityResult here; this is how the chrome client's
		// file callbacks get answered.
		if (webChromeClient != null){
			webChromeClient.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public static void setSoftId(int id){
		softId = id;
	}

	public static int getSoftId(){
		return softId;
	}

	public static boolean isWriteLog(){
		return writeLog;
	}

	public static void setWriteLog(boolean isLog){
		writeLog = isLog;
	}

	public static void setIsForTest(boolean isForTest){
		CommonWebView.isForTest = isForTest;
	}

	public static boolean getIsForTest(){
		return isForTest;
	}
	
	public static boolean getIsForDeveloper(){
		return isForDeveloper;
	}

	public static void setIsForDeveloper(boolean isForDeveloper){
		CommonWebView.isForDeveloper = isForDeveloper;
	}

	public static StringHolder getWebH5Config(){
		return webH5Config;
	}

	public static void setWebH5Config(StringHolder config){
		CommonWebView.webH5Config = config;
	}

	/**
	 * Runs from every constructor. Both client setups go through the overridden setters, which
	 * accept these default types.
	 */
	private void init(){
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		configureSettings();
		initDownloadListener();
		initWebViewClient();
		initWebChromeClient();
		initExtensions();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureSettings(){
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		//地理定位--默认开启
		settings.setGeolocationEnabled(true);
		//设置布局渲染显示方式
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		//不显示缩放工具
		settings.setDisplayZoomControls(false);
	    //设置支持的字号大小
		settings.setTextZoom(100);
		settings.setAppCacheEnabled(true);
		// Network state is checked only here at construction: if the device is offline then,
		// cached pages are preferred over the network.
		if (!NetworkUtil2.isNetworkConnected(getContext())){
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			settings.setMediaPlaybackRequiresUserGesture(false);
		}
		// Extends rather than replaces the platform user agent, joining the extra part with a
		// space.
		String oldUserAgent = settings.getUserAgentString() + " " + LogUtils.getUserAgent(getContext());
		settings.setUserAgentString(oldUserAgent);
		LogUtils.logInfo("CommonWebView", "current userAgent is:" + oldUserAgent);
	}

	private void initExtensions(){
		JsImageSaver.register(this);
	}

	/**
	 * 初始化下载监听器
	 */
	private void initDownloadListener(){
		setDownloadListener(new WebViewDownloadListener(this));
	}

	/**
	 * 初始化WebViewClient
	 */
	private void initWebViewClient(){
		webViewClient = new DefaultWebViewClient();
		webViewClient.setWebView(this);
		setWebViewClient(webViewClient);
	}

	/**
	 * 初始化WebChromeClient
	 */
	private void initWebChromeClient(){
		webChromeClient = new CommonWebChromeClient();
		webChromeClient.setCommonWebView(this);
		setWebChromeClient(webChromeClient);
	}

	/**
	 * 长按菜单增加保存图片菜单
	 */
	private void addSavePictureMenu(ContextMenu menu){
		// The save item is added only for image or image-link hits, with this view's id as the
		// item id.
		if (canSaveImageOnLongPress){
			HitTestResult result = getHitTestResult();
			if (result != null){
				int type = result.getType();
				if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
					MenuItem.OnMenuItemClickListener onMenuItemClickListener = new SavePictureMenuListener(this, result);
					String savePictureTitle = getContext().getString(WebViewRes.StringRes.meitu_webview_pic_save_pop);
					menu.add(0, getId(), 0, savePictureTitle).setOnMenuItemClickListener(onMenuItemClickListener);
				}
			}
		}
	}

	/**
	 * isDestroyed exists only from API 17, so older devices skip that check. An empty URL, a
	 * non-Activity context or a finishing or destroyed Activity means nothing loads.
	 */
	private void reloadRedirectUrl(boolean clearCache){
		if (!TextUtils.isEmpty(redirectUrl) && (getContext() instanceof Activity)){
			Activity ac = (Activity) getContext();
			if (!ac.isFinishing() && (Build.VERSION.SDK_INT < 17 || !ac.isDestroyed())){	
				if (clearCache){	
					clearCache(false);
				}
				loadUrl(redirectUrl);
			}
		}
	}

	/**
	 * 异步解压结果切换到主线程处理
	 */
	@Override
	public void onResult(int code, boolean success){
		// Unpacking is asynchronous, so the result is posted to the UI thread, and only while the
		// Activity is alive; otherwise it is dropped.
		if (getContext() instanceof Activity){
			Activity ac = (Activity) getContext();
			if (!ac.isFinishing() && (Build.VERSION.SDK_INT < 17 || !ac.isDestroyed())){
				ac.runOnUiThread(new ModuleResultTask(this, code, success));
			}
		}
	}

	@Override
	public void loadUrl(String url){
		// Load failures are caught and printed, so callers never see an exception from here.
		try{
			LogUtils.logDebug("CommonWebView", "loadUrl : " + url);
			super.loadUrl(url);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void reload(){
		// Offline, reload does nothing. Online, the current URL is loaded afresh, falling back to
		// the platform reload when getUrl is empty or the literal string null.
		if (NetworkUtil2.isNetworkConnected(getContext())){
			String original = getUrl();
			if (!TextUtils.isEmpty(original) && !"null".equals(original)){ 
				loadUrl(original);
			}else{
				super.reload();
			}
		}
	}

}
