/*
 * Builds a captcha entry row in code: a fixed-width label on the left, then a text field and, at
 * the right edge, an image box holding the captcha picture with a loading overlay above it. A
 * caller first stores a token and image URL with setCaptchaData, then calls refreshCaptcha to
 * fetch the picture. Without a token the picture goes straight through ImageLoader; with one the
 * overlay is shown and UserManager fetches the bitmap with the token sent as a parameter. getCode
 * hands back the typed text, or null after showing a toast when the field is empty. The static
 * accessors give outside code, such as the listener objects built in bindListeners, access to the
 * private views, listener and context.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnimationUtils2;
import unnamed.AssertHelper;
import unnamed.CaptchaErrorListener;
import unnamed.CaptchaLoadListener;
import unnamed.CursorUtils;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.VerifyPictureClickListener;
import unnamed.VerifyPictureTextWatcher;

public class VerifyPictureView extends RelativeLayout {
   private static final String TAG = VerifyPictureView.class.getSimpleName();

   private RelativeLayout imageContainer;
   private ImageView captchaImage;
   private RelativeLayout loadingContainer;
   private EditText captchaInput;
   private TextView nameText;
   private TextChangeListener textChangeListener;
   private long lastRefreshTime;
   private String captchaToken;
   private String captchaUrl;
   private Context context;

   public static EditText getCaptchaInput(VerifyPictureView view){
      return view.captchaInput;
   }

   public static void showLoading(VerifyPictureView view, boolean loading){
      view.setLoading(loading);
   }

   public static TextChangeListener getTextChangeListener(VerifyPictureView view){
      return view.textChangeListener;
   }

   public static ImageView getCaptchaImage(VerifyPictureView view){
      return view.captchaImage;
   }

   public static Context getViewContext(VerifyPictureView view){
      return view.context;
   }

   public VerifyPictureView(Context context, AttributeSet attrs){
      super(context, attrs);
      this.initViews(context);
      this.bindListeners();
   }

   public VerifyPictureView(Context context){
      super(context);
      this.initViews(context);
      this.bindListeners();
   }

   public VerifyPictureView(Context context, AttributeSet attrs, int defStyle){
      super(context, attrs, defStyle);
      this.initViews(context);
      this.bindListeners();
   }

   /**
    * Builds the whole child tree; every size is chosen from screen density. At density 1.5 or
    * below the image box is 60x30 dp, so 90x45 px at density 1.5, and the text is 15sp. At density
    * 2.0 it is 70x35 dp, which is 140x70 px, and the text is 16sp.
    */
   private void initViews(Context context){
      imageContainer = new RelativeLayout(context);
      boolean isLowDensity = context.getResources().getDisplayMetrics().density <= 1.5f;
      int viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isLowDensity ? 60 : 70, getResources().getDisplayMetrics());
      int viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isLowDensity ? 30 : 35, getResources().getDisplayMetrics());
      LayoutParams containerParam = new LayoutParams(viewWidth, viewHeight);
      containerParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      imageContainer.setLayoutParams(containerParam);
      // The text field's LEFT_OF rule below refers to this id, so the id must match its sibling
      // inside the same inner layout.
      imageContainer.setId(R.id.verify_picture_name_loading_id);
      captchaImage = new ImageView(context);
      LayoutParams imgParam = new LayoutParams(viewWidth, viewHeight);
      captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
      captchaImage.setLayoutParams(imgParam);

      loadingContainer = new RelativeLayout(context);
      LayoutParams loadingContainerParam = new LayoutParams(viewWidth, viewHeight);
      loadingContainer.setLayoutParams(loadingContainerParam);
      ImageView loadingImage =  new ImageView(context);
      int loadingImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
      LayoutParams loadingParam = new LayoutParams(loadingImageSize, loadingImageSize);
      loadingParam.addRule(CENTER_IN_PARENT);
      loadingImage.setLayoutParams(loadingParam);
      loadingImage.setImageResource(R.drawable.loading_anim);
      ((AnimationDrawable)loadingImage.getDrawable()).start();
      loadingContainer.addView(loadingImage);
      loadingContainer.setBackgroundColor(getResources().getColor(R.color.white_gray));
      // Kept hidden until setLoading(true) swaps it in for the captcha picture.
      loadingContainer.setVisibility(GONE);

      imageContainer.addView(captchaImage);
      // Added after the picture so that, in RelativeLayout drawing order, the overlay is drawn on
      // top of the picture's area.
      imageContainer.addView(loadingContainer);

      captchaInput = new EditText(context);
      LayoutParams inputParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      inputParam.addRule(LEFT_OF, R.id.verify_picture_name_loading_id);
      captchaInput.setLayoutParams(inputParam);
      // Clearing the background removes the EditText's default underline and padding look, so the
      // field blends into this row.
      captchaInput.setBackgroundDrawable(null);
      captchaInput.setTextSize(isLowDensity ? 15 : 16);
      captchaInput.setHint(R.string.risk_control_captcha_null);
      captchaInput.setSingleLine();

      nameText = new TextView(context);
      nameText.setText(getResources().getString(R.string.register_verify_code));
      LayoutParams nameParam = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
      nameParam.addRule(CENTER_VERTICAL);
      nameText.setLayoutParams(nameParam);

      nameText.setTextSize(16);
      nameText.setId(R.id.verify_picture_name_text_view_id);

      RelativeLayout relativeLayout = new RelativeLayout(context);
      LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      // Places the field-plus-image group after the 60 dp label, whose id is set above.
      layoutParam.addRule(RIGHT_OF, R.id.verify_picture_name_text_view_id);
      relativeLayout.setLayoutParams(layoutParam);

      relativeLayout.addView(captchaInput);
      relativeLayout.addView(imageContainer);

      // Stored for the toast in getCode and for getViewContext.
      this.context = context;

      this.addView(nameText);
      this.addView(relativeLayout);
   }

   /**
    * Both listener objects receive this view, so they can reach its parts through the static
    * accessors.
    */
   private void bindListeners(){
      this.captchaInput.addTextChangedListener(new VerifyPictureTextWatcher(this));
      this.captchaImage.setOnClickListener(new VerifyPictureClickListener(this));
   }

   /**
    * Only stores the values; nothing is loaded until refreshCaptcha is called.
    */
   public void setCaptchaData(String captchaToken, String captchaUrl){
      this.captchaToken = captchaToken;
      this.captchaUrl = captchaUrl;
   }

   /**
    * Requires a URL set by setCaptchaData; the stored token, which may be empty, picks the loading
    * path.
    */
   public void refreshCaptcha(){
      AssertHelper.assertNotNull(captchaUrl);
      this.loadCaptcha(captchaToken);
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
      // Plays the shake on every call with VISIBLE, even when the view is already shown.
      if(visibility == VISIBLE){
         AnimationUtils2.createDefaultShake(this).start();
      }
   }

   public void setText(CharSequence text){
      captchaInput.setText(text);
   }

   public Editable getText(){
      return captchaInput.getText();
   }

   public void setTextColor(int color){
      captchaInput.setTextColor(color);
   }

   public void setTextCursorColor(int color){
      CursorUtils.setCursorColor(captchaInput, color);
   }

   public void setNameColor(int color){
      nameText.setTextColor(color);
   }

   public boolean requestInputFocus(){
      return captchaInput.requestFocus();
   }

   public void setTextChangeListener(TextChangeListener listener){
      this.textChangeListener = listener;
   }

   /**
    * An empty field returns null and shows the hint as a red toast, so callers must check for
    * null. A field holding only spaces is not empty for TextUtils.isEmpty and is returned as
    * typed.
    */
   public String getCode(){
      AssertHelper.assertNotNull(captchaUrl);
      String result = captchaInput.getText().toString();
      if(TextUtils.isEmpty(result)){
         ToastUtils.showRedToastRes(context, R.string.risk_control_captcha_null);
         result = null;
      }
      return result;
   }

   /**
    * Switches between the picture and the overlay and toggles the enabled flag on the image box;
    * true means a fetch is running.
    */
   private void setLoading(boolean loading){
      if(loading){
         captchaImage.setVisibility(GONE);
         loadingContainer.setVisibility(VISIBLE);
         imageContainer.setEnabled(false);
      }else{
         captchaImage.setVisibility(VISIBLE);
         loadingContainer.setVisibility(GONE);
         imageContainer.setEnabled(true);
      }
   }

   private void loadCaptcha(String captchaToken){
      // A null or empty token means a plain image load with no overlay. Any other token goes
      // through UserManager with the token in the "captcha_token" parameter and the overlay shown,
      // and the two listener objects receive the success or failure.
      if(TextUtils.isEmpty(captchaToken)){
         ImageLoader.getInstance().displayImage(captchaUrl, captchaImage);
      }else{
         setLoading(true);
         Map<String, String> params = new HashMap<>();
         params.put("captcha_token", captchaToken);
         UserManager.getInstance().loadBitmap(captchaUrl, params, 200, 100, Bitmap.Config.ARGB_8888, new CaptchaLoadListener(this), new CaptchaErrorListener(this));
      }
      // Set in both branches, so it marks when the request was started, not when the picture
      // arrived.
      this.lastRefreshTime = System.currentTimeMillis();
   }
}
