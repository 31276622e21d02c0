/*
 * Assembles a phone-number row: a country-code TextView on the left with a dropdown icon,
 * defaulting to "+86", then a numeric EditText to its right, then a clear button aligned right
 * that starts as GONE. Each constructor calls init to build the views before bindListeners
 * attaches separate listener classes. Those classes work through the static accessors at the end,
 * including the one that changes maxLength. validatePhone requires non-empty input and a length of
 * at least 5, plus the StringUtils phone check when the code is exactly "+86". The setEnable
 * overloads switch enablement and text color together.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.CursorUtils;
import unnamed.PhoneClearListener;
import unnamed.PhoneFocusListener;
import unnamed.PhoneTextWatcher;
import unnamed.StringUtils;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;

public class PhoneEditText extends RelativeLayout{
	
	public interface ClearListener{
		void onClear();
	}
	
	private Context context;
	/**
	 * True at densities of 1.5 or lower. It shrinks the input text, and setCountryCodeText uses it
	 * to shrink long codes.
	 */
	private boolean shortScreen;
	private RelativeLayout clearButtonContainer;
	private TextView countryCodeView;
	private EditText phoneInput;
	private TextChangeListener textChangeListener;
	/**
	 * Caps setSelection. Listeners can change it through the static setMaxLength.
	 */
	private int maxLength = 11;

	private ClearListener clearListener;
	/**
	 * Set by hideClearButton and exposed to the listeners through isClearHidden.
	 */
	private boolean clearHidden;

	public PhoneEditText(Context context) {
		super(context);
		init(context);
		bindListeners();
	}

	public PhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		bindListeners();
	}	
	
	public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		bindListeners();
	}
	
	private void init(Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.context = context;
		//是否是低分辨率，如 320X480
		shortScreen = ((dm.density <= 1.5f) ? true : false);
		countryCodeView = new TextView(context);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60, dm);
		int heigh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35, dm);
		// The code view is 60 by 35 dp. The clear button below uses 40 by 35 dp.
		LayoutParams params = new LayoutParams(width, heigh);
		countryCodeView.setLayoutParams(params);
		countryCodeView.setGravity(Gravity.CENTER_VERTICAL);
		// validatePhone compares this text literally with "+86", so the text must match exactly to
		// enable the stricter check.
		countryCodeView.setText("+86");
		countryCodeView.setTextSize(16);
		countryCodeView.setId(R.id.phone_edit_text_country_code_id);
		countryCodeView.setSingleLine();
		countryCodeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.pull_down_icon_grey), null);
		phoneInput = new EditText(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.phone_edit_text_country_code_id);
		phoneInput.setLayoutParams(params);
		phoneInput.setTextSize(shortScreen?15:16);
		phoneInput.setHint(R.string.account_phone_hint);
		//去掉edittext下面的下划线
		phoneInput.setBackgroundDrawable(null);
		// The number input class limits the soft keyboard to digits.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		clearButtonContainer = new RelativeLayout(context);
		width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, dm);
		heigh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35, dm);
		params = new LayoutParams(width, heigh);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		clearButtonContainer.setLayoutParams(params);
		ImageView clearBtn = new ImageView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		clearBtn.setLayoutParams(params);
		clearBtn.setImageDrawable(getResources().getDrawable(R.drawable.input_delete));
		clearButtonContainer.setVisibility(GONE);
		clearButtonContainer.addView(clearBtn);
		
		addView(countryCodeView);
		addView(phoneInput);
		// RelativeLayout draws children in the order they were added, so the clear button, added
		// last, is drawn above the input.
		addView(clearButtonContainer);
		//设置背景
		setBackgroundDrawable(getResources().getDrawable(R.drawable.line));
	}
	
	private void bindListeners() {
		clearButtonContainer.setOnClickListener(new PhoneClearListener(this));
		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
	}

	/**
	 * Shows a red toast and moves focus to the input when it is empty; unlike validatePhone, it
	 * does no format checks.
	 */
	public boolean checkNotEmpty() {
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			ToastUtils.showRedToastRes(context, R.string.user_phone_cannot_empty);
			phoneInput.requestFocus();
			return false;
		}
		return true;
	}
	
	/**
	 * 验证用户输入的是否是正确的手机号，
	 * 若是中国国内，需要正则
	 * 所有号码都要判断长度
	 */
	public boolean validatePhone() {
		String userPhone = phoneInput.getText().toString();
		boolean valid = false;
		if (TextUtils.isEmpty(userPhone)) {
			ToastUtils.showRedToastRes(context, R.string.user_phone_cannot_empty);
			phoneInput.requestFocus();
		}else {
			// && binds tighter than ||, so this reads as (+86 and not a phone number) or shorter
			// than 5. For example, "+1" with "1234" fails on length, and "+86" with 11 digits that
			// fail isPhoneNumber also fails.
			if (countryCodeView.getText().toString().equals("+86")
					&& !StringUtils.isPhoneNumber(userPhone) 
					|| userPhone.length() < 5) {
				ToastUtils.showRedToastRes(context, R.string.register_phone_num_input_error);
			}else{
				valid = true;
			}
		}
		return valid;
	}
	
	public void setTextChangeListener(TextChangeListener listener) {
		this.textChangeListener = listener;
	}

	public void setCountryCodeText(String text) {
		// Only on short screens does a code of 5 or more characters drop to 13 sp. A null or
		// shorter code uses 16 sp.
		if (shortScreen && text != null && text.length() >= 5) {
			countryCodeView.setTextSize(13);
		}else {
			countryCodeView.setTextSize(16);
		}
		countryCodeView.setText(text);
	}
	
	public CharSequence getCountryCodeText() {
		return countryCodeView.getText();
	}
	
	public void setCountryCodeTextColor(int color) {
		countryCodeView.setTextColor(color);
	}

	public void setCountryCodeIcon(int resId) {
		countryCodeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(resId), null);
	}
	
	public void setCountryCodeClickListener(View.OnClickListener listener) {
		countryCodeView.setOnClickListener(listener);
	}
	
	public void setHint(int sId) {
		phoneInput.setHint(sId);
	}
	
	public void setText(String text) {
		phoneInput.setText(text);
	}
	
	public Editable getText() {
		return phoneInput.getText();
	}
	
	public void setSelection(int index) {
		// Indexes above maxLength are capped at maxLength, which is 11 unless a listener has
		// changed it.
		if (index > maxLength) {
			index = maxLength;
		}
		phoneInput.setSelection(index);
	}
	
	public void setTextColor(int color) {
		phoneInput.setTextColor(color);
	}
	
	public void setTextCursorColor(int color) {
		CursorUtils.setCursorColor(phoneInput, color);
	}
	
	/**
	 * 编辑手机号的时候是否enable
	 *
	 */
	public void setEnable(boolean isSetEnable) {
		// Uses white when enabled and 50% white when disabled, and switches the dropdown icon
		// between its full and 50% variants.
		setEnable(isSetEnable,R.color.white, R.color.fifty_per_trans_white, R.drawable.pull_down_icon, R.drawable.pull_down_icon_50);
	}
	
	public void setEnable(boolean isSetEnable, int enablee, int enableee) {
		// This overload switches enablement and color only; the country-code icon stays as it is.
		int color = getResources().getColor(isSetEnable ? enablee : enableee);
		setEnabled(isSetEnable);
		phoneInput.setEnabled(isSetEnable);
		phoneInput.setTextColor(color);
		countryCodeView.setEnabled(isSetEnable);
		countryCodeView.setTextColor(color);
	}
	
	public void setEnable(boolean isSetEnable, int enable, int enableee, int enababled, int enableedd) {
		// Like the three-argument form, but it also swaps the country-code icon to match the
		// enabled state.
		int color = getResources().getColor(isSetEnable ? enable : enableee);
		setEnabled(isSetEnable);
		phoneInput.setEnabled(isSetEnable);
		phoneInput.setTextColor(color);
		countryCodeView.setEnabled(isSetEnable);
		countryCodeView.setTextColor(color);
		setCountryCodeIcon(isSetEnable ? enababled : enableedd);
	}
	
	public boolean isInputFocused() {
		return phoneInput.isFocused();
	}

	public void requestInputFocus(){
		phoneInput.requestFocus();
	}

	@SuppressWarnings("deprecation")
	public void setBackgroundDrawableId(int id){
		setBackgroundDrawable(getResources().getDrawable(id));
	}
	
	public void setClearBtnVisible(boolean state) {
		// Sets visibility directly; clearHidden is not read here.
		clearButtonContainer.setVisibility(state ? VISIBLE : GONE);
	}
	
	public void hideClearButton() {
		clearHidden = true;
		clearButtonContainer.setVisibility(GONE);
	}

	public void setClearListener(ClearListener listener) {
		this.clearListener = listener;
	}

	// State read and set by the listeners bindListeners attaches.
	public static RelativeLayout getClearButton(PhoneEditText v) { return v.clearButtonContainer; }
	public static TextView getCountryCodeView(PhoneEditText v) { return v.countryCodeView; }
	public static EditText getPhoneInput(PhoneEditText v) { return v.phoneInput; }
	public static TextChangeListener getTextChangeListener(PhoneEditText v) { return v.textChangeListener; }
	public static ClearListener getClearListener(PhoneEditText v) { return v.clearListener; }
	public static int getMaxLength(PhoneEditText v) { return v.maxLength; }
	public static void setMaxLength(PhoneEditText v, int maxLength) { v.maxLength = maxLength; }
	public static boolean isClearHidden(PhoneEditText v) { return v.clearHidden; }
}
