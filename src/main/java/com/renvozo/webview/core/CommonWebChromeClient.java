/*
 * Handles page file inputs and fullscreen custom views for one CommonWebView, plus two extra
 * activity-result flows. A file request stores the page callback, then startFileChooser launches
 * an image chooser with camera apps added. The result must come back through onActivityResult,
 * which answers the stored callback with the picked Uri or the captured file and then clears it.
 * The owning view must be set before any chooser or custom view call. Custom views replace the
 * hidden WebView inside its parent until onHideCustomView reverses the swap.
 */
package com.renvozo.webview.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvozo.webview.WebViewRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileChooserHandler;
import unnamed.ImageUploadHandler;
import unnamed.NameUtils;
import unnamed.LogUtils;

/**
 * 通用 WebChromeClient，封装基本实现
 */
public class CommonWebChromeClient extends WebChromeClient{

	private static final String TAG = "CommonWebChromeClient";

	private CommonWebView mCommonWebView;

	public void setCommonWebView(CommonWebView commonWebView){
		mCommonWebView = commonWebView;
	}

	public CommonWebView getCommonWebView(){
		return mCommonWebView;
	}

	// WebView中input file tag的回调
	private ValueCallback<Uri> mUploadMessage;

	// WebView中input file tag的回调（多文件形式）
	private ValueCallback<Uri[]> mUploadMessageL;

	/**
	 * Request codes that tell the single-Uri and Uri-array callbacks apart when the result
	 * returns.
	 */
	private static final int FILE_CHOOSER_RESULT_CODE = 693;
	private static final int FILE_CHOOSER_RESULT_CODE_L = 694;

	/**
	 * Output path given to camera apps; it is the fallback result when the returned Intent has no
	 * Uri, and it is cleared once a callback is answered.
	 */
	private String mCameraFilePath;

	private View mCustomView;
	private CustomViewCallback mCustomViewCallback;

	/**
	 * 处理来自外部Activity的回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// web图片上传，相册或拍照
		if (requestCode == FILE_CHOOSER_RESULT_CODE){
			if (null == mUploadMessage)
				return;
			Uri result = null;
			// A cancelled pick delivers null. Camera apps given EXTRA_OUTPUT may return no data,
			// so a null Uri plus an existing file at mCameraFilePath yields that file's Uri.
			if (resultCode == Activity.RESULT_OK){
				result = data == null ? null : data.getData();
				if (null == result && null != mCameraFilePath){
					File f = new File(mCameraFilePath);
					if (f.exists()){
						result = Uri.fromFile(f);
						LogUtils.logDebug("CommonWebChromeClient", mCameraFilePath);
					}
				}
			}
			// The callback is answered once and then dropped, so a repeated result with this code
			// returns early.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
			mCameraFilePath = null;
		}
		// web图片上传，相册或拍照（多文件回调）
		else if (requestCode == FILE_CHOOSER_RESULT_CODE_L){
			if (null == mUploadMessageL)
				return;
			Uri result = null;
			if (resultCode == Activity.RESULT_OK){
				result = data == null ? null : data.getData();
				if (null == result && null != mCameraFilePath){
					File f = new File(mCameraFilePath);
					if (f.exists()){
						result = Uri.fromFile(f);
						LogUtils.logDebug("CommonWebChromeClient", mCameraFilePath);
					}
				}
				// Always a one-element or empty array, never null, even on cancel.
				if (result != null){
					mUploadMessageL.onReceiveValue(new Uri[]{result});
				}else{
					mUploadMessageL.onReceiveValue(new Uri[]{});
				}
			}else{
				mUploadMessageL.onReceiveValue(new Uri[]{});
			}
			mUploadMessageL = null;
			mCameraFilePath = null;
		}
		else if (requestCode == 680){
			// Codes 680 and 681 belong to other flows and leave the stored callbacks untouched.
			if (resultCode == Activity.RESULT_OK){
				ImageUploadHandler.deliverPhoto(getCommonWebView(), null);
			}
		}
		else if (requestCode == 681){
			if (resultCode == Activity.RESULT_OK && data != null){
				// 处理文件选择
				FileChooserHandler.loadFromUri(getCommonWebView(), data.getData());
			}
		}
	}

	/**
	 * Not overrides: older platform WebViews call these by name, hence the unused warning. Accept
	 * type and capture are ignored, and an image chooser always opens.
	 */
	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> uploadMsg){
		mUploadMessage = uploadMsg;
		startFileChooser(FILE_CHOOSER_RESULT_CODE);
	}

	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
		openFileChooser(uploadMsg);
	}

	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
		openFileChooser(uploadMsg);
	}

	/**
	 * Returning true takes ownership of the callback, which onActivityResult then answers.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
		mUploadMessageL = filePathCallback;
		startFileChooser(FILE_CHOOSER_RESULT_CODE_L);
		return true;
	}

	public void startFileChooser(int requestCode){
		Context context = mCommonWebView.getContext();
		// Without an Activity context no chooser starts.
		if (context instanceof Activity){
			// 可拍照的应用作为选择器的附加选项
			List<Intent> extraIntents = new ArrayList<Intent>();
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			PackageManager packageManager = context.getPackageManager();
			final List<ResolveInfo> listCam = packageManager.queryIntentActivities(cameraIntent, 0);
			// One camera path is made per call and shared by every camera intent, each pinned to
			// its own app component.
			if (listCam != null && listCam.size() > 0){
				// 初始化拍照成功后图片路径
				mCameraFilePath = NameUtils.buildTimestampedCameraPath(); 
				for(ResolveInfo res : listCam){
					String packageName = res.activityInfo.packageName;
					Intent intent = new Intent(cameraIntent);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(mCameraFilePath)));
					intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					intent.setPackage(packageName);
					extraIntents.add(intent);
				}
			}
			Intent openGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openGalleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
			openGalleryIntent.setType("image/*");
			Intent chooserIntent = Intent.createChooser(openGalleryIntent, context.getString(WebViewRes.StringRes.meitu_webview_choose_file));
			if (extraIntents.size() > 0){
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[0]));
			}
			((Activity) context).startActivityForResult(chooserIntent, requestCode);
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback){
		// Only one custom view is shown at a time; a second is refused by reporting it hidden at
		// once.
		if (mCustomView != null){
			callback.onCustomViewHidden();
			return;
		}
		mCommonWebView.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		onWebViewRequestFullScreen(true);
		// The view goes into the WebView's parent, which must be a ViewGroup.
		ViewGroup cropWebRoot = (ViewGroup) mCommonWebView.getParent();
		cropWebRoot.addView(view);
		mCustomView = view;
		mCustomViewCallback = callback;
		cropWebRoot.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHideCustomView(){
		if (mCustomView == null){
			return;
		}
		mCustomView.setVisibility(View.GONE);
		onWebViewRequestFullScreen(false);
		ViewGroup cropWebRoot = (ViewGroup) mCommonWebView.getParent();
		cropWebRoot.removeView(mCustomView);
		mCustomView = null;
		// The page is told the view is gone only after it has been removed.
		if (mCustomViewCallback != null){
			mCustomViewCallback.onCustomViewHidden();
			mCustomViewCallback = null;
		}
		mCommonWebView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hook for subclasses to enter or leave fullscreen; the default only logs.
	 */
	protected void onWebViewRequestFullScreen(boolean isFullScreen){
		LogUtils.logDebug(TAG, "onWebViewRequestFullScreen " + isFullScreen);
	}
}
