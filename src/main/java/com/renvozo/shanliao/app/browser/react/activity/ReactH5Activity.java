/*
 * Turns an ACTION_VIEW intent into one in-app action and then closes itself, so the activity is
 * never shown for long. onCreate and onNewIntent both pass the intent to handleIntent, which hands
 * the URI to the nested UriRouter; afterwards they finish the activity unless it is already
 * finishing. UriRouter accepts only the "mtcommand" and "shanliao" schemes and picks a
 * JsBridgeAction by the URI host. It gives that action the activity, the URI and this activity as
 * its BrowserBridge, then runs it. Of the bridge methods, only addFriend does work; the rest have
 * empty bodies or return false or null.
 */
package com.renvozo.shanliao.app.browser.react.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvozo.shanliao.app.home.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AddFriendAction;
import unnamed.BooleanPair;
import unnamed.BridgeListener;
import unnamed.BrowserBridge;
import unnamed.CreateMomentAction;
import unnamed.JsBridgeAction;
import unnamed.Logger3;
import unnamed.MaskChatAction;
import unnamed.RequestOptions;
import unnamed.SendMultiAction;
import unnamed.SharePhotoAction;
import unnamed.UserManager;

public class ReactH5Activity extends AppCompatActivity implements BrowserBridge {

  public static final String TAG = ReactH5Activity.class.getSimpleName();

  /**
   * The launch intent is routed first and finish follows. The isFinishing check skips a second
   * finish when the routed action, such as addFriend, has already closed the activity.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger3.debug(TAG, "onCreate");
    if (getIntent() != null) {
      handleIntent(getIntent());
    }
    if (!isFinishing()) {
      finish();
    }
  }

  /**
   * Handles an intent delivered to an instance that already exists, the same way onCreate handles
   * the launch intent, then closes the activity.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Logger3.debug(TAG, "receive new intent!");
    if (intent != null) {
      handleIntent(intent);
    }
    if (!isFinishing()) {
      finish();
    }
  }

  /**
   * Only ACTION_VIEW is routed; any other action does nothing, and the caller still finishes. When
   * isSettingFive() is true, the URI is logged but not opened.
   */
  private void handleIntent(Intent intent) {
    String action = intent.getAction();
    if (Intent.ACTION_VIEW.equals(action)) {
      Uri uri = intent.getData();
      Logger3.debug(TAG, "on new intent uri:" + uri);
      if (!UserManager.getInstance().isSettingFive())
        openUri(uri);
    }
  }

  /**
   * The boolean from tryHandle is discarded: whether or not an action ran, the caller closes the
   * activity afterwards.
   */
  private void openUri(Uri uri) {
    UriRouter.tryHandle(this, uri, this);
  }

  @Override public void openAnonymousChat(Context context, String peerIds) {

  }

  @Override public void sharePageInfo(Context context, String callback, String action, String data,
      String trackable) {

  }

  @Override public void reportEvent(Context context, String callback,
      HashMap<String, String> params) {

  }

  @Override
  public void openWebViewPage(Context context, boolean success, String callback, String result,
      BooleanPair auth) {

  }

  @Override
  public boolean isPackageInstalled(Context context, String s) {
    return false;
  }

  @Override
  public boolean canHandleScheme(Context context, String s) {
    return false;
  }

  @Override
  public void closeCircle() {

  }

  @Override
  public void setLoadingVisible(Context context, boolean visibleFlag) {

  }

  /**
   * Needs all three values non-empty; if any is missing, nothing is launched. Otherwise it starts
   * MainActivity with the values as extras and host_type "add_friend", then finishes this
   * activity.
   */
  @Override
  public void addFriend(String friendId, String friendNick, String token) {

    if (TextUtils.isEmpty(friendId) || TextUtils.isEmpty(friendNick) || TextUtils.isEmpty(token)) {
      return;
    }

    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("add_friend_id", friendId);
    intent.putExtra("add_friend_nick_name", friendNick);
    intent.putExtra("add_friend_source", token);
    intent.putExtra("host_type", "add_friend");
    startActivity(intent);
    finish();
  }

  @Override
  public void injectScript(Context context, WebView webView, String callback) {

  }

  @Override
  public void setSaveAlbum(Context context, boolean saveAlbum) {

  }

  @Override
  public String sendRequest(Context context, String callback, HashMap<String, String> params,
      RequestOptions requestOptions) {
    return null;
  }

  @Override
  public String requestGet(Context context, String callback,
      ArrayList<String> scopes, HashMap<String, String> params, RequestOptions requestOptions) {
    return null;
  }

  @Override
  public String requestPost(Context context, String callback, HashMap<String, String> params,
      HashMap<String, String> files, RequestOptions requestOptions) {
    return null;
  }

  @Override
  public String sendRequestWithHeaders(Context context, String callback, HashMap<String, String> params,
      HashMap<String, String> files, RequestOptions requestOptions) {
    return null;
  }

  @Override
  public void downloadFile(Context context, String callback, String url,
      BridgeListener.DownloadCallback downloadCallback) {

  }

  @Override
  public void openShare(Context context, String share) {

  }

  @Override public void openSharePhoto(Context context, WebView webView, int type, String title,
      String content, String thumbnail, String url, boolean share,
      SharePhotoAction.OnShareDone onShareDone) {

  }

  /**
   * Maps a URI to a JsBridgeAction. tryHandle returns true only when an action was created and its
   * execute() returned true.
   */
  static final class UriRouter {
    public static boolean tryHandle(Activity activity, Uri uri, BrowserBridge browser) {
      JsBridgeAction handler = dispatch(activity, uri, browser);
      return handler != null && handler.execute();
    }

    /**
     * Returns null for a null URI or an unsupported scheme; otherwise returns whatever
     * createHandler builds, which may also be null.
     */
    public static JsBridgeAction dispatch(Activity activity, Uri uri, BrowserBridge browser) {
      if (isSupportedScheme(uri)) {
        return createHandler(activity, uri, browser);
      }
      return null;
    }

    private static JsBridgeAction createHandler(Activity activity, Uri uri, BrowserBridge browser) {
      JsBridgeAction handler = null;
      // getHost() can be null, for example for an opaque URI, and switching on a null String
      // throws a NullPointerException. A null or unknown host leaves the handler null.
      if (uri.getHost() == null) {
        return null;
      }
      switch (uri.getHost()) {
        case "maskChat":
          handler = new MaskChatAction();
          break;
        case "create_moment":
          handler = new CreateMomentAction();
          break;
        case "send_multi":
          handler = new SendMultiAction();
          break;
        case "add_friend":
          handler = new AddFriendAction();
          break;
      }
      // Activity, URI and bridge are set before the action is returned, because tryHandle calls
      // execute() right after dispatch.
      if (handler != null) {
        handler.setActivity(activity);
        handler.setUri(uri);
        handler.setBrowser(browser);
      }
      return handler;
    }

    /**
     * The scheme comparison is exact, so "SHANLIAO" or a URI without a scheme is rejected.
     */
    public static boolean isSupportedScheme(Uri uri) {
      if (uri != null) {
        String s = uri.getScheme();
        return "mtcommand".equals(s) ||
            "shanliao".equals(s);
      }
      return false;
    }
  }
}
