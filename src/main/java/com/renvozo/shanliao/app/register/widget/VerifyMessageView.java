/*
 * Combines a fixed-width label, a numeric code input and a countdown text on the right, which acts
 * as a resend button once the countdown ends. startCountdown posts message 1 to a
 * WeakMessageHandler2 that is built with this view as its MessageCallback. onMessage then updates
 * the text once per second, counting down from 60, and finally shows the resend text, makes it
 * clickable and calls the TimeOutListener. Clicks on the timer text go to the
 * TimeOutClickListener. A TextWatcher keeps the input to six characters and forwards every change
 * to the TextChangeListener.
 */
package com.renvozo.shanliao.app.register.widget;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.TextChangeListener;
import unnamed.MessageCallback;
import unnamed.WeakMessageHandler2;
import unnamed.AnimationUtils2;
import unnamed.ToastUtils;
import unnamed.CursorUtils;

/**
 * 验证码视图
 */
public class VerifyMessageView extends RelativeLayout implements MessageCallback {

  /**
   * 倒计时消息Handler
   */
  private WeakMessageHandler2 handler;

  /**
   * 上下文对象
   */
  private Context context;

  /**
   * 输入框
   */
  private EditText inputEditText;

  /**
   * 倒计时文本控件
   */
  private TextView timeTextView;

  /**
   * 输入框左侧文本显示
   */
  private TextView labelTextView;

  /**
   * 倒计时剩余时长
   */
  private int countdown;

  /**
   * 输入框变化事件监听器
   */
  private TextChangeListener textChangeListener;

  /**
   * 倒计时文本点击事件
   */
  private TimeOutClickListener timeOutClickListener;

  /**
   * 倒计时执行状态变化事件
   */
  private TimeOutListener timeOutListener;

  public VerifyMessageView(Context context) {
    super(context);
    initViews(context);
    bindListeners();
  }

  public VerifyMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
    bindListeners();
  }

  public VerifyMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
    bindListeners();
  }

  /**
   * 初始化控件布局及属性
   */
  private void initViews(Context context) {
    this.context = context;
    // This view is the handler's callback, so the what 1 messages posted here come back in
    // onMessage.
    handler = new WeakMessageHandler2(this);
    countdown = 60;

    final DisplayMetrics demical = context.getResources().getDisplayMetrics();
    // Screens with density 1.5 or less get a 6 dp right margin and 14 sp text; denser screens get
    // 12 dp and 16 sp.
    final boolean mini = demical.density <= 1.5f;

    // 初始化屏幕适应的资源参数
    final int verticalMargin = mini ? 6 : 12;
    final int textSize = mini ? 14 : 16;

    // 倒计时文本信息
    timeTextView = new TextView(context);
    LayoutParams timerTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    timerTextParams.addRule(CENTER_VERTICAL);
    timerTextParams.addRule(ALIGN_PARENT_RIGHT);
    timerTextParams.setMargins(0, 0,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalMargin,
            getResources().getDisplayMetrics()), 0);
    // The id must be set so that the input's LEFT_OF rule can place the input beside the timer in
    // the same container.
    timeTextView.setId(R.id.verify_message_time_text_view_id);
    timeTextView.setLayoutParams(timerTextParams);
    timeTextView.setTextSize(textSize);
    timeTextView.setTextColor(getResources().getColor(R.color.primary_white_100));

    // 输入框
    inputEditText = new EditText(context);
    LayoutParams inputTextParams =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The input fills the width left over to the left of the timer.
    inputTextParams.addRule(LEFT_OF, R.id.verify_message_time_text_view_id);
    inputEditText.setLayoutParams(inputTextParams);
    inputEditText.setBackgroundDrawable(null);
    inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    inputEditText.setHint(R.string.register_verify_message_hint);
    inputEditText.setTextSize(mini ? textSize : textSize);

    // 文本显示
    labelTextView = new TextView(context);
    labelTextView.setText(getResources().getString(R.string.register_verify_code));
    LayoutParams labeParams = new LayoutParams(
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
            getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
    labeParams.addRule(CENTER_VERTICAL);
    labelTextView.setLayoutParams(labeParams);
    labelTextView.setTextSize(16);
    labelTextView.setId(R.id.register_verify_message_label_text_view_id);

    final RelativeLayout container = new RelativeLayout(context);
    LayoutParams containerParams =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // The container starts right of the 60 dp label, so label, input and timer sit in one row.
    containerParams.addRule(RIGHT_OF, R.id.register_verify_message_label_text_view_id);
    container.setLayoutParams(containerParams);
    container.addView(inputEditText);
    container.addView(timeTextView);

    // 容器填充
    this.context = context;
    addView(container);
    addView(labelTextView);
  }

  /**
   * 绑定事件监听器
   */
  private void bindListeners() {
    // 设置倒计时点击事件
    timeTextView.setOnClickListener(new OnClickListener() {
      public void onClick(View view) {
        // The listener is optional, so clicks are ignored until one is set.
        if (null != timeOutClickListener) {
          timeOutClickListener.onTimeOutClick();
        }
      }
    });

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
          // With the cursor after the first character, that character was just typed at the front,
          // so it is dropped.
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
          // setText calls this watcher again; the nested call sees six characters, skips this
          // branch and notifies textChangeListener, and the outer call then notifies it a second
          // time.
          inputEditText.setText(newStr);
          inputEditText.setSelection(selectionStart);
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
  }

  /**
   * 开始倒计时
   */
  public void startCountdown() {
    // Pending ticks are removed first so that a restart does not run two countdown chains side by
    // side.
    while (handler.hasMessages(1)) {
      handler.removeMessages(1);
    }
    countdown = 60;
    // The first tick is sent at once, so "60s" appears at once and the text ends about 60 seconds
    // later.
    handler.sendEmptyMessage(1);
  }

  /**
   * 停止倒计时
   */
  public void stopCountdown() {
    // The tick that is already queued sees zero and ends the countdown, so the resend text and
    // onTimeOut come within about a second.
    countdown = 0;
  }

  /**
   * 添加倒计时点击事件监听器
   */
  public void setTimeOutClickListener(TimeOutClickListener timeOutClickListener) {
    this.timeOutClickListener = timeOutClickListener;
  }

  /**
   * 添加倒计时状态变化事件监听器
   */
  public void setTimeOutListener(TimeOutListener timeOutListener) {
    this.timeOutListener = timeOutListener;
  }

  /**
   * 添加文本变化监听事件
   */
  public void setTextChangeListener(TextChangeListener textChangeListener) {
    this.textChangeListener = textChangeListener;
  }

  public void setTimeTextColor(int color) {
    timeTextView.setTextColor(color);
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

  public void setText(CharSequence text) {
    inputEditText.setText(text);
  }

  public void setTextSelection(int index) {
    inputEditText.setSelection(index);
  }

  public Editable getText() {
    return inputEditText.getText();
  }

  /**
   * 获取输入框焦点
   */
  public boolean requestInputFocus() {
    return inputEditText.requestFocus();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Every call with VISIBLE plays the shake, even if the view is already visible.
    if (visibility == View.VISIBLE) {
      AnimationUtils2.createDefaultShake(this).start();
    }
  }

  /**
   * 校验输入框文本输入
   */
  public boolean checkInputNotEmpty() {
    // On empty input a toast is shown and false is returned, so callers can stop submitting.
    if (TextUtils.isEmpty(inputEditText.getText().toString())) {
      ToastUtils.show(context, R.string.settings_change_password_verify);
      return false;
    }
    return true;
  }

  /**
   * 倒计时点击事件监听接口
   */
  public interface TimeOutClickListener {

    public void onTimeOutClick();
  }

  /**
   * 倒计时状态变化监听接口
   */
  public interface TimeOutListener {

    public void onTimeOut();
  }

  @Override
  public void onMessage(Message msg) {
    switch (msg.what) {
      // 倒计时消息
      case 1:
        // 倒计时功能
        if (countdown > 0) {
          // The timer text cannot be clicked while counting; it shows the current value and then
          // decrements, for example "60s" followed by 59 for the next tick.
          timeTextView.setClickable(false);
          timeTextView.setText(countdown-- + "s");
          handler.sendEmptyMessageDelayed(1, 1000);
        } else {
          // 倒计时完成时清除Handler消息对象
          handler.removeMessages(1);
          timeTextView.setText(R.string.register_verify_code_resend);
          // Only now can the text be clicked to trigger TimeOutClickListener for a resend.
          timeTextView.setClickable(true);
          if (null != timeOutListener) {
            timeOutListener.onTimeOut();
          }
        }
        break;
    }
  }
}
