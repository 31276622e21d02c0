/*
 * Builds a captcha row: a fixed-width label, a single-line input, and on the right a captcha image
 * with a loading overlay stacked in the same box. setCaptchaData only stores the token and URL;
 * refreshCaptcha, or a tap on the image, calls loadCaptcha. Without a token the image comes
 * straight from the URL through ImageLoader. With a token, a bitmap request sends the token as a
 * header, shows the overlay, and both callbacks switch back to the UI thread to hide it and show
 * either the bitmap or a reload image with a toast. A TextWatcher limits input to six characters,
 * strips some characters and notifies the TextChangeListener; getCode returns the text or null.
 */
package com.renvozo.shanliao.app.register.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import unnamed.MainThreadRunner;
import unnamed.TextChangeListener;
import unnamed.UserManager;
import unnamed.AnimationUtils2;
import unnamed.ToastUtils;
import unnamed.StringUtils;
import unnamed.LogUtils;
import unnamed.CursorUtils;
import unnamed.VolleyListeners;

/**
 * 验证码图片页面
 */
public class VerifyPictureView extends RelativeLayout {

  /**
   * 上下文对象
   */
  private Context context;

  /**
   * 输入框
   */
  private EditText inputEditText;

  /**
   * 输入框左侧文本显示
   */
  private TextView labelTextView;

  /**
   * 图片容器布局
   */
  private RelativeLayout captchaContainer;
  /**
   * 验证码图片
   */
  private ImageView captchaImage;

  /**
   * 验证码图片加载占位显示
   */
  private RelativeLayout loadingLayout;

  /**
   * 验证码验证URL地址
   */
  private String captchaUrl;

  /**
   * 验证码响应Token
   */
  private String captchaToken;

  private TextChangeListener textChangeListener;


  public VerifyPictureView(Context context) {
    super(context);
    initViews(context);
    bindListeners();
  }

  public VerifyPictureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
    bindListeners();
  }

  public VerifyPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
    bindListeners();
  }

  private void initViews(final Context context) {

    captchaContainer = new RelativeLayout(context);

    final DisplayMetrics demical = context.getResources().getDisplayMetrics();
    // Screens with density 1.5 or less get a 60 x 30 dp captcha box and 15 sp input text; denser
    // screens get 70 x 35 dp and 16 sp.
    final boolean mini = demical.density <= 1.5f;

    final int captchaWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        mini ? 60 : 70, getResources().getDisplayMetrics());
    final int captchaHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        mini ? 30 : 35, getResources().getDisplayMetrics());
    LayoutParams captchaContainerParams = new LayoutParams(captchaWidth, captchaHeight);
    captchaContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    captchaContainer.setLayoutParams(captchaContainerParams);
    // The id lets the input's LEFT_OF rule place it beside the captcha box.
    captchaContainer.setId(R.id.verify_picture_name_loading_id);

    captchaImage = new ImageView(context);
    LayoutParams imageParams = new LayoutParams(captchaWidth, captchaHeight);
    captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
    captchaImage.setLayoutParams(imageParams);

    // 初始化loading布局
    loadingLayout = new RelativeLayout(context);
    LayoutParams loadingContainerParams = new LayoutParams(captchaWidth, captchaHeight);
    loadingLayout.setLayoutParams(loadingContainerParams);

    // 初始化loading动画控件
    ImageView loadingView = new ImageView(context);
    final int loadingIconsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
        getResources().getDisplayMetrics());
    LayoutParams loadingParams = new LayoutParams(loadingIconsize, loadingIconsize);
    loadingParams.addRule(CENTER_IN_PARENT);
    loadingView.setLayoutParams(loadingParams);
    // The frame animation starts at once but is only seen while showLoading(true) makes the
    // overlay visible.
    loadingView.setImageResource(R.drawable.loading_anim);
    ((AnimationDrawable) loadingView.getDrawable()).start();
    loadingLayout.addView(loadingView);

    // 设置背景显示色
    loadingLayout.setBackgroundColor(getResources().getColor(R.color.white_gray));
    // The overlay starts hidden, so the captcha image shows until a token request begins.
    loadingLayout.setVisibility(GONE);

    captchaContainer.addView(captchaImage);
    // The image and overlay share the box size; showLoading swaps which one is shown.
    captchaContainer.addView(loadingLayout);

    // 初始化输入框
    inputEditText = new EditText(context);
    LayoutParams inputTextParams =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    inputTextParams.addRule(LEFT_OF, R.id.verify_picture_name_loading_id);
    inputEditText.setLayoutParams(inputTextParams);
    inputEditText.setBackgroundDrawable(null);
    inputEditText.setTextSize(mini ? 15 : 16);
    inputEditText.setHint(R.string.risk_control_captcha_null);
    inputEditText.setSingleLine();

    // 初始化文本显示
    labelTextView = new TextView(context);
    labelTextView.setText(getResources().getString(R.string.register_verify_code));
    LayoutParams labeParams = new LayoutParams(
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
            getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
    labeParams.addRule(CENTER_VERTICAL);
    labelTextView.setLayoutParams(labeParams);
    labelTextView.setTextSize(16);
    labelTextView.setId(R.id.verify_picture_name_text_view_id);

    final RelativeLayout container = new RelativeLayout(context);
    LayoutParams containerParams =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    containerParams.addRule(RIGHT_OF, R.id.verify_picture_name_text_view_id);
    container.setLayoutParams(containerParams);
    container.addView(inputEditText);
    container.addView(captchaContainer);


    this.context = context;
    addView(labelTextView);
    addView(container);
  }

  private void bindListeners() {
    // 设置输入框变化事件监听
    inputEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        String inputStr = s.toString();
        // 当验证码位数大于6位数时，约束输入框只能显示6位字符
        if (inputStr.length() > 6) {
          String newStr = null;

          int selectionStart = 0;
          int selectionEnd = inputEditText.getSelectionEnd();
          if (selectionEnd == 1) {
            // 光标放在首位时，直接输入文本忽略首字符
            selectionStart = 0;
            newStr = inputStr.substring(1);
          } else if (selectionEnd <= 6 && selectionEnd > 1) {
            // 光标放在中间时，移除光标前一位字符保留后几位
            selectionStart = selectionEnd - 1;
            newStr =
                inputStr.substring(0, selectionStart) + inputStr.substring(
                    selectionEnd, inputStr.length());
          } else {
            // 光标放在最后时，截取前6位字符
            selectionStart = 6;
            newStr = inputStr.substring(0, 6);
          }
          inputEditText.setText(newStr);
          inputEditText.setSelection(selectionStart);
        }

        //检查输入是否包含@#： 和空格 功能:过滤掉空格、@、#、:
        if (StringUtils.containsMatch(inputStr, "[@#\\s\uff1a:]")) {
          String replaceStr = StringUtils.removeMatches(inputStr, "[@#\\s\uff1a:]");
          // setText only runs when removal changed the text, which keeps the nested watcher call
          // from repeating this step.
          if (!inputStr.equals(replaceStr)) {
            inputEditText.setText(replaceStr);
            inputEditText.setSelection(start);
          }
        }

        // 回调文本更改监听
        if (null != textChangeListener) {
          textChangeListener.onTextChanged();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }

    });
    // 图片重新加载事件
    captchaImage.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // A tap on the image reloads the captcha; while loading the image is GONE, so it cannot be
        // tapped again until the request ends.
        refreshCaptcha();
      }
    });
  }


  /**
   * 设置验证码Token与地址信息
   */
  public void setCaptchaData(String captchaToken, String captchaUrl) {
    // Nothing loads here; refreshCaptcha must be called to fetch the first image.
    this.captchaToken = captchaToken;
    this.captchaUrl = captchaUrl;
  }

  public void refreshCaptcha() {
    // The current token decides how the image is loaded.
    LogUtils.d("VerifyPictureView", captchaUrl);
    // 根据Token加载验证码
    loadCaptcha(captchaToken);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == View.VISIBLE) {
      AnimationUtils2.createDefaultShake(this).start();
    }
  }

  public void setText(CharSequence text) {
    inputEditText.setText(text);
  }

  public Editable getText() {
    return inputEditText.getText();
  }

  public void setTextColor(int color) {
    inputEditText.setTextColor(color);
  }

  public void setTextCursorColor(int color) {
    CursorUtils.setCursorColor(inputEditText, color);
  }

  public void setNameColor(int color) {
    labelTextView.setTextColor(color);
  }

  /**
   * 获取输入框焦点
   */
  public boolean requestInputFocus() {
    return inputEditText.requestFocus();
  }

  /**
   * 添加文本变化监听器
   */
  public void setTextChangeListener(TextChangeListener textChangeListener) {
    this.textChangeListener = textChangeListener;
  }


  public String getCode() {
    LogUtils.d("VerifyPictureView", captchaUrl);
    String code = inputEditText.getText().toString();
    // Empty input gives a toast and null, so callers must check for null before sending.
    if (TextUtils.isEmpty(code)) {
      ToastUtils.show(context, R.string.risk_control_captcha_null);
      return null;
    }
    return code;
  }


  /**
   * 展示加载时UI显示情况
   */
  private void showLoading(boolean visible) {
    // Showing the overlay hides the image, and hiding it brings the image back, so only one of the
    // two is visible at a time.
    if (visible) {
      captchaImage.setVisibility(GONE);
      loadingLayout.setVisibility(VISIBLE);
      captchaContainer.setEnabled(false);
    } else {
      captchaImage.setVisibility(VISIBLE);
      loadingLayout.setVisibility(GONE);
      captchaContainer.setEnabled(true);
    }
  }

  /**
   * 加载Captcha
   */
  private void loadCaptcha(String captchaToken) {
    // Token为空则直接使用ImageLoader进行加载
    if (TextUtils.isEmpty(captchaToken)) {
      // With an empty token no overlay is shown, and the image comes straight from the URL.
      ImageLoader.getInstance().displayImage(captchaUrl, captchaImage);
    } else {
      // The overlay is shown before the request, and both callbacks hide it again.
      showLoading(true);
      Map<String, String> headers = new HashMap<String, String>();
      // The token travels as the captcha_token request header.
      headers.put("captcha_token", captchaToken);
      UserManager.getInstance().loadBitmap(captchaUrl, headers, 200, 100,
          Bitmap.Config.ARGB_8888, new VolleyListeners.ResponseListener<Bitmap>() {
        @Override
        public void onResponse(final Bitmap bitmap) {
          // The callback work is posted to the UI thread through MainThreadRunner before the views
          // are touched.
          MainThreadRunner.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showLoading(false);
              captchaImage.setImageBitmap(bitmap);
            }
          });
        }
      }, new VolleyListeners.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          MainThreadRunner.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showLoading(false);
              // On failure the reload image takes the place of the captcha, and a tap on it
              // retries through refreshCaptcha.
              captchaImage.setImageDrawable(getResources().getDrawable(R.drawable.verify_picture_reload));
              ToastUtils.show(context, R.string.register_verify_code_load_fail);
            }
          });
        }
      });
    }
  }
}
