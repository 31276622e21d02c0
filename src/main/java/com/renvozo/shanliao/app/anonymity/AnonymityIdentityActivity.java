/*
 * Screen where the user picks an anonymous identity from a grid or types a custom tag in a dialog.
 * On create it finds the views, shows any identity list cached in IdentityPrefs, and then always
 * requests a fresh list. needsLoad records that there was no cache, and only then are the progress
 * dialog and the reload panel shown. Listener and callback classes reach private members through
 * the static access methods, so results flow back in through them. identityChanged, set only
 * through an accessor, decides whether finishing returns the current tag name to the caller.
 */
package com.renvozo.shanliao.app.anonymity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.entity.IdentityEntity;
import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;
import com.renvozo.shanliao.app.anonymity.widget.AnonymityResizeRl;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.ExpandableHeightGridView;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyboardUtil;
import unnamed.IdentityListType;
import unnamed.SelectCallback;
import unnamed.IdentityReloadClickListener;
import unnamed.CachedIdentityListType;
import unnamed.EditDialogCallback;
import unnamed.EditTextWatcher;
import unnamed.IdentityRequestCallback;
import unnamed.IdentityRequestErrorCallback;
import unnamed.EditClickListener;
import unnamed.ResizeListener;
import unnamed.SubmitCallback;
import unnamed.SubmitErrorCallback;
import unnamed.SaveCallback;
import unnamed.SaveErrorCallback;
import unnamed.IdentityAdapter;
import unnamed.IdentityApi;
import unnamed.IdentityPrefs;
import unnamed.UserSession;
import unnamed.EditDialog;
import unnamed.JsonMapper;

public class AnonymityIdentityActivity
  extends BaseActivity
{
  /**
   * Created in initViews and handed to callback classes through accessHandler; the activity itself
   * posts nothing to it.
   */
  private Handler handler;
  private AnonymityResizeRl rootView;
  private RelativeLayout topBackground;
  private ImageButton backButton;
  private TextView titleText;
  private EmojiconTextView identityText;
  private ExpandableHeightGridView identityGrid;
  private IdentityAdapter identityAdapter;
  private RelativeLayout reloadLayout;
  private EditDialog editDialog;
  /**
   * True only when initData found no cached list JSON; it gates the progress dialog in
   * requestIdentities and the reload panel in showReloadLayout.
   */
  private boolean needsLoad = false;
  /**
   * Written only by accessSetIdentityChanged and read in finishWithResult to decide whether a
   * result Intent is set.
   */
  private boolean identityChanged = false;

  // Accessors used by the listener and callback classes.
  public static void accessApplyIdentityTag(AnonymityIdentityActivity activity, String identityId) {
    activity.applyIdentityTag(identityId);
  }

  public static void accessSelectIdentity(AnonymityIdentityActivity activity, String identityId, String identityData) {
    activity.selectIdentity(identityId, identityData);
  }

  public static boolean accessNeedsLoad(AnonymityIdentityActivity activity) {
    return activity.needsLoad;
  }

  public static boolean accessContainsIdentity(AnonymityIdentityActivity activity, String identityName, List entities) {
    return activity.containsIdentity(identityName, entities);
  }

  /**
   * Returns the value it stored, so a caller can set the flag inside an expression.
   */
  public static boolean accessSetIdentityChanged(AnonymityIdentityActivity activity, boolean changed) {
    activity.identityChanged = changed;
    return changed;
  }

  public static void accessUpdateEditHint(AnonymityIdentityActivity activity) {
    activity.updateEditHint();
  }

  public static void accessSubmitIdentity(AnonymityIdentityActivity activity, String identityId) {
    activity.submitIdentity(identityId);
  }

  public static IdentityAdapter accessIdentityAdapter(AnonymityIdentityActivity activity) {
    return activity.identityAdapter;
  }

  public static Handler accessHandler(AnonymityIdentityActivity activity) {
    return activity.handler;
  }

  /**
   * This method and dismissLoadingDialog, closeLoading, closeLoadingDialog, hideLoading and
   * hideLoadingDialog are identical; each just calls hideProgress.
   */
  public static void dismissLoading(AnonymityIdentityActivity activity) {
    activity.hideProgress();
  }

  public static void dismissLoadingDialog(AnonymityIdentityActivity activity) {
    activity.hideProgress();
  }

  public static void accessShowReloadLayout(AnonymityIdentityActivity activity) {
    activity.showReloadLayout();
  }

  public static EditDialog accessEditDialog(AnonymityIdentityActivity activity) {
    return activity.editDialog;
  }

  public static void accessShowEditDialog(AnonymityIdentityActivity activity) {
    activity.showEditDialog();
  }

  public static void closeLoading(AnonymityIdentityActivity activity) {
    activity.hideProgress();
  }

  public static void accessDismissEditDialog(AnonymityIdentityActivity activity) {
    activity.dismissEditDialog();
  }

  public static void closeLoadingDialog(AnonymityIdentityActivity activity) {
    activity.hideProgress();
  }

  public static void hideLoading(AnonymityIdentityActivity activity) {
    activity.hideProgress();
  }

  public static void accessReloadIdentities(AnonymityIdentityActivity activity) {
    activity.reloadIdentities();
  }

  public static void hideLoadingDialog(AnonymityIdentityActivity activity) {
    activity.hideProgress();
  }

  public static RelativeLayout accessReloadLayout(AnonymityIdentityActivity activity) {
    return activity.reloadLayout;
  }

  public static void accessRequestIdentities(AnonymityIdentityActivity activity) {
    activity.requestIdentities();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initViews must run before initData and bindListeners, because both dereference the view
    // fields that it assigns.
    setContentView(R.layout.anonymity_identity_activity);
    initViews();
    initData();
    bindListeners();
  }

  private void initViews() {
    this.rootView = ((AnonymityResizeRl)findViewById(R.id.anonymity_identity_root_rl));
    this.topBackground = ((RelativeLayout)findViewById(R.id.anonymity_identity_top_bg_rl));
    this.backButton = ((ImageButton)findViewById(R.id.anonymity_title_back_ib));
    this.titleText = ((TextView)findViewById(R.id.anonymity_title_tv));
    this.identityText = ((EmojiconTextView)findViewById(R.id.anonymity_identity_edit_tv));
    this.identityGrid = ((ExpandableHeightGridView)findViewById(R.id.anonymity_identity_gv));
    this.reloadLayout = ((RelativeLayout)findViewById(R.id.anonymity_identity_reload_rl));
    this.handler = new Handler();
    // The title bar takes its color from the user session rather than from the layout.
    this.topBackground.setBackgroundColor(UserSession.getInstance().getLuckyColor().getColor());
    // -1 is opaque white as an ARGB int.
    this.titleText.setTextColor(-1);
    this.titleText.setText(R.string.anonymity_identity_title);
    // Needs identityText to be assigned already, which is why it comes after the findViewById
    // calls.
    updateEditHint();
    this.backButton.setImageResource(R.drawable.top_bar_close);
    this.identityGrid.setExpanded(true);
  }

  private void initData() {
    // The adapter starts with no items; they are filled below from the cache or later by the
    // request callbacks.
    this.identityAdapter = new IdentityAdapter(null, this);
    this.identityGrid.setAdapter(this.identityAdapter);
    String responseStr = IdentityPrefs.getIdentityListJson();
    if (!TextUtils.isEmpty(responseStr)) {
      try {
        JSONObject response = new JSONObject(responseStr);
        Type type = new IdentityListType(this).getType();
        // Only the "data" array is parsed, into IdentityEntity objects, using the type token
        // supplied by IdentityListType.
        List<IdentityEntity> identityList = (List)new JsonMapper().fromJson(response.optJSONArray("data").toString(), type);
        this.identityAdapter.setItems(identityList.toArray());
      }
      catch (JSONException e) {
        // With malformed cached JSON the grid stays empty, but needsLoad stays false, so no
        // progress dialog or reload panel appears.
        e.printStackTrace();
      }
    }
    else {
      this.needsLoad = true;
    }
    // Runs whether or not a cache was found, so cached items are shown at once and then the
    // network refresh follows.
    requestIdentities();
  }

  private void requestIdentities() {
    if (this.needsLoad) {
      showProgress(this, R.string.password_reset_loading);
    }
    IdentityApi api = new IdentityApi();
    api.fetchIdentities(new IdentityRequestCallback(this), new IdentityRequestErrorCallback(this));
  }

  /**
   * Exact, case-sensitive match on entity names; an empty name or a null list gives false without
   * looping.
   */
  private boolean containsIdentity(String identityName, List<IdentityEntity> entities) {
    if (!TextUtils.isEmpty(identityName) && entities != null) {
      for (IdentityEntity entity : entities) {
        if (entity.getName().equals(identityName)) {
          return true;
        }
      }
    }
    return false;
  }

  private void showReloadLayout() {
    // The reload panel is offered only when there was nothing cached to show.
    if (this.needsLoad)
      this.reloadLayout.setVisibility(View.VISIBLE);
  }

  private void bindListeners() {
    this.identityText.setOnClickListener(new EditClickListener(this));
    this.rootView.setOnSizeChangeListener(new ResizeListener(this));
    bindReloadClick();
  }

  @Override
  public void handleMessage(Message msg) {
  }

  /**
   * Hides the reload panel first. If identityId equals the current SettingEntity tag, nothing is
   * sent. Otherwise a null or empty id saves the adapter's selected entity, and any other id is
   * saved as a tag. For example, null fails the null check, shows "saving", and goes to
   * saveNewIdentity.
   */
  private void submitIdentity(String identityId) {
    this.reloadLayout.setVisibility(View.GONE);
    if ((identityId == null) || (!identityId.equals(SettingEntity.getTag())))
    {
      showProgress(this, R.string.settings_saving);
      if (TextUtils.isEmpty(identityId))
        saveNewIdentity();
      else {
        IdentityApi api = new IdentityApi();
        api.saveTag(identityId, new SubmitCallback(this, identityId), new SubmitErrorCallback(this));
      }
    }
  }

  private void saveNewIdentity() {
    // Sends the selected entity's name and id; with no selection no request is made.
    IdentityEntity entity = this.identityAdapter.getSelectedItem();
    if (entity != null) {
      IdentityApi api = new IdentityApi();
      api.saveIdentity(entity.getName(), entity.getId(), new SaveCallback(this, entity), new SaveErrorCallback(this));
    }
  }

  private void applyIdentityTag(String identityId) {
    // Delegates to the BaseActivity tip, passing false and the identity id.
    showResultTip(false, identityId);
  }

  private void selectIdentity(String identityId, String identityData) {
    // The grid selection is cleared before the dialog opens, so the grid no longer shows a
    // highlighted item while the dialog is up.
    this.identityAdapter.clearSelection();
    showDialog(true, identityId, new SelectCallback(this, identityData));
  }

  private void bindReloadClick() {
    this.reloadLayout.setOnClickListener(new IdentityReloadClickListener(this));
  }

  /**
   * Builds the tappable label: the default hint string, or the saved tag followed by two spaces
   * and a dot. For tag "Fox" the text is "Fox  .", length 6, so the span covers index 5 to 6. The
   * default hint also loses its last character to the icon.
   */
  private void updateEditHint() {
    String hintText = getString(R.string.anonymity_identity_customer_edit);
    String tag = IdentityPrefs.getTagName();
    if (!TextUtils.isEmpty(tag)) {
      hintText = tag + "  .";
    }
    SpannableString text = new SpannableString(hintText);
    Drawable drawable = getResources().getDrawable(R.drawable.anonymity_identity_edit_white_ic);
    // An ImageSpan draws nothing unless the drawable has bounds, so they are set to its intrinsic
    // size.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    // Flag 1 aligns the icon to the text baseline.
    ImageSpan span = new ImageSpan(drawable, 1);
    int length = hintText.length();
    // The last character is replaced by the edit icon.
    text.setSpan(span, length - 1, length, 17);
    this.identityText.setText(text);
  }

  /**
   * Re-reads the cached list and refreshes the adapter with it, using CachedIdentityListType for
   * the element type. It checks only for null, and parse errors are caught and printed.
   */
  private void reloadIdentities() {
    String cacheStr = IdentityPrefs.getIdentityListJson();
    if (cacheStr != null)
      try {
        JSONObject cacheData = new JSONObject(cacheStr);
        Type type = new CachedIdentityListType(this).getType();
        List<IdentityEntity> cacheList = (List)new JsonMapper().fromJson(cacheData.optJSONArray("data").toString(), type);
        this.identityAdapter.refreshItems(cacheList.toArray());
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  private void showEditDialog()
  {
    // A new dialog is built on each call and kept in editDialog, so onResume and dismissEditDialog
    // act on the latest one.
    this.editDialog = new EditDialog(this, R.style.common_dialog);
    // 0 shows the title and 8 hides the tip, matching View.VISIBLE and View.GONE.
    this.editDialog.setTitleVisibility(0);
    this.editDialog.setTipVisibility(8);
    this.editDialog.setCancelable(true);
    this.editDialog.setCanceledOnTouchOutside(true);
    // Mode 4 asks for the soft keyboard to be shown when the dialog window gets focus.
    this.editDialog.getWindow().setSoftInputMode(4);
    EmojiconEditText editText = this.editDialog.getEditText();
    editText.setInputType(177);
    TextView countView = this.editDialog.getCountView();
    // The confirm callback and the watcher both get the same edit text; the watcher also gets the
    // count view.
    this.editDialog.setOnConfirmListener(new EditDialogCallback(this, editText));
    editText.addTextChangedListener(new EditTextWatcher(this, editText, countView));

    // Prefills the field with the saved tag so the user edits it instead of starting from empty.
    String oldIdentity = IdentityPrefs.getTagName();
    if (!TextUtils.isEmpty(oldIdentity)) {
      editText.setText(oldIdentity);
    }
    this.editDialog.show();
  }

  private void dismissEditDialog() {
    if (this.editDialog != null)
      this.editDialog.dismiss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = false;
    // Checks the event's own key code; 4 is the back key, and it is consumed so the activity can
    // set its result before finishing.
    if (event.getKeyCode() == 4) {
      finishWithResult();
      result = true;
    }
    else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  /**
   * Gives a view click the same exit path as the back key, so the result is set the same way.
   */
  public void onBack(View view)
  {
    finishWithResult();
  }

  /**
   * Hides the keyboard first so it does not stay up over the previous screen.
   */
  private void finishWithResult() {
    KeyboardUtil.hideKeyboard(this);
    if (this.identityChanged) {
      String name = IdentityPrefs.getTagName();
      Intent data = new Intent();
      data.putExtra("tag_name", name);
      data.putExtra("identity_changed", true);
      // -1 is RESULT_OK. When identityChanged is false no result is set, and the caller gets the
      // default.
      setResult(-1, data);
    }
    finish();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Hides the keyboard so it does not stay open while the activity is in the background.
    KeyboardUtil.hideKeyboard(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // When coming back with the edit dialog still open, the keyboard is shown again for its field.
    if ((this.editDialog != null) && (this.editDialog.isShowing()))
      KeyboardUtil.showKeyboard(this, this.editDialog.getEditText());
  }
}
