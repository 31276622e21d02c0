/*
 * Builds a verification-code input row in code and runs the resend countdown next to it. init lays
 * out a fixed-width label (id 1002) and, to its right, a container holding a number-only EditText
 * placed left of the countdown text (id 1001). startCountdown posts message 1 to a
 * WeakMessageHandler, which hands it back to onMessage; each tick shows the seconds left and posts
 * the next tick one second later. At zero, the countdown text switches to a resend prompt, becomes
 * clickable, and the TimeOutListener is told. The static getters give outside classes read access
 * to private listener and input fields.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.AnimationUtils2;
import unnamed.CursorUtils;
import unnamed.MessageListener;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;
import unnamed.VerifyMessageClickListener;
import unnamed.VerifyMessageTextWatcher;
import unnamed.WeakMessageHandler;

public class VerifyMessageView extends RelativeLayout implements MessageListener {
	private EditText messageInput;
	private TextView labelView;
	private TextView timeView;
	private WeakMessageHandler handler;
	private Context context;
	private int countdown;
	private TimeOutClickListener timeOutClickListener;
	private TimeOutListener timeOutListener;
	private TextChangeListener textChangeListener;

	public static TimeOutClickListener getTimeOutClickListener(VerifyMessageView view) {
		return view.timeOutClickListener;
	}

	public static EditText getMessageInput(VerifyMessageView view) {
		return view.messageInput;
	}

	/**
	 * Returns whatever was set through setTextChangeListener, or null if none was set.
	 */
	public static TextChangeListener getTextChangeListener(VerifyMessageView view) {
		return view.textChangeListener;
	}

	public VerifyMessageView(Context context) {
		super(context);
		init(context);
		bindListeners();
	}
	
	public VerifyMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		bindListeners();
	}
	
	public VerifyMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		bindListeners();
	}
	
	/**
	 * Screens with density up to 1.5 get a 6dp margin and 14sp text instead of 12dp and 16sp. The
	 * ids 1001 and 1002 are what the LEFT_OF and RIGHT_OF rules refer to, so they must stay unique
	 * within this layout.
	 */
	private void init(Context context) {
		this.context = context;
		handler = new WeakMessageHandler(this);
		countdown = 60;
		int MARGIN = 12;
		int TEXTSIZE = 16;
		if(context.getResources().getDisplayMetrics().density <= 1.5f){
			//ldpi, mdpi or hdpi
			MARGIN = 6;
			TEXTSIZE = 14;
		}
		timeView = new TextView(context);
		RelativeLayout.LayoutParams timeLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeLp.addRule(RelativeLayout.CENTER_VERTICAL);
		timeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		timeLp.setMargins(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN, getResources().getDisplayMetrics()), 0);
		timeView.setId(1001);
		timeView.setLayoutParams(timeLp);
		timeView.setTextSize(TEXTSIZE);
		timeView.setTextColor(getResources().getColor(R.color.white));
		
		
		messageInput = new EditText(context);
		RelativeLayout.LayoutParams messageLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageLp.addRule(RelativeLayout.LEFT_OF, 1001);
		messageInput.setLayoutParams(messageLp);
		messageInput.setBackgroundDrawable(null);
		messageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		messageInput.setHint(R.string.register_verify_message_hint);
		messageInput.setTextSize(TEXTSIZE);
		
		labelView = new TextView(context);
		labelView.setText(getResources().getString(R.string.register_verify_code));
		RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
		labelLp.addRule(RelativeLayout.CENTER_VERTICAL);
		labelView.setLayoutParams(labelLp);
		labelView.setTextSize(16);
		labelView.setId(1002);
		
		RelativeLayout messageContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams messageContainerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageContainerLp.addRule(RelativeLayout.RIGHT_OF, 1002);
		messageContainer.setLayoutParams(messageContainerLp);
		messageContainer.addView(messageInput);
		messageContainer.addView(timeView);
		
		this.context = context;
		addView(messageContainer);
		addView(labelView);
	}
	
	private void bindListeners() {
		timeView.setOnClickListener(new VerifyMessageClickListener(this));
		messageInput.addTextChangedListener(new VerifyMessageTextWatcher(this));
	}
	
	/**
	 * Pending ticks are removed first so that only one chain of ticks runs. The first tick is sent
	 * at once and shows "60s", then 59 down to 1 follow once a second, and the resend prompt
	 * appears about 60 seconds after the start.
	 */
	public void startCountdown() {
		while(handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		countdown = 60;
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Does not stop at once: the next pending tick, up to a second later, sees zero, shows the
	 * resend prompt and fires onTimeOut. If no tick is pending, nothing happens.
	 */
	public void stopCountdown() {
		countdown = 0;
	}
	
	public void setTimeOutClickListener(TimeOutClickListener timeOutClickListener) {
		this.timeOutClickListener = timeOutClickListener;
	}
	
	
	public void setTimeOutListener(TimeOutListener timeOutListener) {
		this.timeOutListener = timeOutListener;
	}
	
	public void setTextChangeListener(TextChangeListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}
	
	/**
	 * Each countdown tick sets clickability again (false while counting, true at zero), so a value
	 * set here lasts only until the next tick.
	 */
	@Deprecated
	public void setTimeClickable(boolean clickable) {
		timeView.setClickable(clickable);
	}
	
	public void setTimeTextColor(int color) {
		timeView.setTextColor(color);
	}
	
	public void setTextColor(int color) {
		messageInput.setTextColor(color);
	}
	
	public void setTextCursorColor(int color) {
		CursorUtils.setCursorColor(messageInput, color);
	}
	
	public void setNameColor(int color) {
		labelView.setTextColor(color);
	}
	
	public void setText(CharSequence text) {
		messageInput.setText(text);
	}
	
	public void setTextSelection(int pos) {
		messageInput.setSelection(pos);
	}
	
	public Editable getText() {
		return messageInput.getText();
	}
	
	public boolean requestInputFocus() {
		return messageInput.requestFocus();
	}
	
	/**
	 * Every call with VISIBLE plays the shake animation, even if the view was already visible.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (View.VISIBLE == visibility) {
			AnimationUtils2.createDefaultShake(this).start();
		}
	}

	/**
	 * Empty input shows a red toast and returns false; any other text, digits or not, returns
	 * true.
	 */
	public boolean checkInput() {
		if (TextUtils.isEmpty(messageInput.getText().toString())) {
			ToastUtils.showRedToastRes(context, R.string.settings_change_password_verify);
			return false;
		}
		return true;
	}
	
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (countdown <= 0) {
				handler.removeMessages(1);
				timeView.setText(R.string.register_verify_code_resend);
				timeView.setClickable(true);
				if (timeOutListener != null) {
					timeOutListener.onTimeOut();
				}
			}
			else {
				timeView.setClickable(false);
				// Post-decrement shows the current value and then lowers it, so a countdown of 1
				// shows "1s" and the next tick finds 0.
				timeView.setText((countdown--) + "s");
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Declared here and stored by setTimeOutClickListener; this class never calls it itself and
	 * only exposes it through the static getter.
	 */
	public interface TimeOutClickListener {
		
		public void onTimeOutClick();
		
	}
	
	public interface TimeOutListener {
		
		public void onTimeOut();
		
	}

}
