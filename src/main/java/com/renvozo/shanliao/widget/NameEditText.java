/*
 * An emoji-capable name field that shows a clear icon at its right end while it is focused and
 * holds text. It registers itself as its own touch, focus and text listener. Listeners that
 * callers pass to setOnTouchListener or setOnFocusChangeListener are only stored and forwarded, so
 * the clear-icon handling always stays in place. On each edit, a NICK_NAME field only turns red
 * when its weighted length is over maxLength. Any other type, including an unset one, has some
 * characters stripped with a toast and is cut to maxLength. validate(int) applies the per-screen
 * length and emptiness checks when the user submits.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import unnamed.StringUtils;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;

public class NameEditText extends EmojiconEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener{
	
	public interface ClearListener{
		void onClear();
	}
	
	private Context context;
	private Drawable clearIcon;
	private View.OnTouchListener touchListener;
	private View.OnFocusChangeListener focusListener;
	/**
	 * Once disableClearIcon sets this, neither focus changes nor text changes bring the icon back.
	 */
	private boolean clearIconDisabled;
	private int defaultTextColor;
	private TextChangeListener textChangeListener;
	/**
	 * Holds the text as it was after the last onTextChanged filtering. It is null until that
	 * method first runs, so setSafeSelection needs at least one text change first.
	 */
	private String lastText;
	/**
	 * Measured in weighted units (see getNameLength) for the nickname color and validate, but in
	 * plain chars for enforceMaxLength.
	 */
	private int maxLength;
	private ClearListener clearListener;
	/**
	 * Stays null unless setNameTextType is called. A null type takes the filtering and truncating
	 * branch.
	 */
	private NameType type;
	
	public enum NameType{
		USER_ACCOUNT,NICK_NAME
	}
	
	public NameEditText(Context context) {
		super(context);
		init(context);
	}
	
	public NameEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public NameEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		// Reuses a right-hand drawable from XML if one was set. Bounds are set here because
		// setClearIconVisible uses setCompoundDrawables, which does not size the drawable.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.input_delete);
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// Whether right slot 2 is non-null is itself the visibility flag that onTouch and
		// setClearIconVisible read.
		setClearIconVisible(false);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		//是否是低分辨率，如 320X480
		boolean hasLowScreen = ((dm.density <= 1.5f) ? true : false);
		// Densities of 1.5 or lower get 14 sp; all others get 16 sp.
		setTextSize(hasLowScreen?14:16);

		// The super calls register this object as the real listener. The overridden setters below
		// only store the caller's listener, so the caller cannot displace it.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
		maxLength = 10; //default
		this.context = context;
		setBackgroundDrawable(null);
		 //记录EditText默认的字体颜色
		defaultTextColor = getCurrentTextColor();
	}
	
	@Override
	public void setOnTouchListener(View.OnTouchListener listener){
		this.touchListener = listener;
	}
	
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		this.focusListener = listener;
	}
	
	public void setClearListener(ClearListener clearListener) {
		this.clearListener = clearListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A touch hits the icon when the icon is shown and x lies within one icon width of the
		// right padding edge. For example, with a width of 300, right padding of 10 and an icon 40
		// wide, any x above 250 counts.
		boolean touchable = getCompoundDrawables()[2] != null
				&& event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
		if (!touchable) {
			//若删除图标不可见或触摸在非删除区域内，则调用外部的listener
			return touchListener == null ? false:touchListener.onTouch(view, event); 
		} else {
			// The text is cleared only on ACTION_UP, but DOWN and MOVE also return true, so the
			// whole gesture stays here and does not move the cursor.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
				if (clearListener != null) {
					clearListener.onClear();
				}
			}
		}
		return true;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!clearIconDisabled) {
			setClearIconVisible(hasFocus && getText().length() > 0);
		}
		if (focusListener != null) {
			focusListener.onFocusChange(view, hasFocus);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		String result = getText().toString();
		if (NameType.NICK_NAME.equals(type)) {
			updateTextColor(result);  
		} else {
			// The regex removes Han characters, underscore, @, #, whitespace and both colon forms.
			// start, the position of the edit, becomes the cursor afterwards.
			result = filterIllegalChars(result, "[\\u4E00-\\u9FA5_@#\\s：:]", start);
			enforceMaxLength(result);  
		}
		lastText = result;
		// The icon follows the text only while the field has focus. onFocusChange handles the
		// moment focus arrives.
		if (!clearIconDisabled && isFocused()) {
			setClearIconVisible(!TextUtils.isEmpty(result));
		}
		if (textChangeListener != null) {
			textChangeListener.onTextChanged();
		}
	}

	/** 禁止输入漢字@＃：空格 */
	private String filterIllegalChars(String result, String regex, int cursorPos) {
		// 禁止输入漢字@＃：空格
		if (StringUtils.containsMatch(result, regex)) {
			String str = StringUtils.removeMatches(result, regex);
			if (!result.equals(str)) {
				// No toast is shown when the text from the edit point onward is a lone line break.
				if (!result.substring(cursorPos).equals("\n")) {
					ToastUtils.showRedToastRes(context, NameType.NICK_NAME.equals(type) ? R.string.register_additional_information_user_nick_illegal 
							: R.string.register_additional_information_user_name);
				}
				setText(str);
				setSelection(cursorPos);
				result = str;
			}
		}
		return result;
	}
	
	/**
	 * Each char below 256 counts 1 and any other counts 2, so "ab中" gives 1 + 1 + 2 = 4. A
	 * surrogate-pair emoji counts 4, because each of its two UTF-16 units counts 2.
	 */
	public static int getNameLength(String result) {
		int len = 0;
		int strLen = result.length();
		char c[] = new char[strLen];
		result.getChars(0, strLen, c, 0);
		for (char d : c) {
			if (d < 256) {
				len++;
			} else {
				len += 2;
			}
		}
		return len;
	}

	/**
	 * 输入中文字母长度为2，英文数组长度分别为1
	 */
	private void updateTextColor(String result) {
		// With maxLength 10, five Han characters (10) keep the default color, while six (12) turn
		// the text red.
		setTextColor(getNameLength(result) > maxLength ?
				context.getResources().getColor(R.color.red)
				:defaultTextColor);
	}

	/** 控制输入字数不能超过最大长度 */
	private void enforceMaxLength(String result) {
		// This limit counts plain chars. With sel 1 the first char is dropped. With sel 0 or
		// beyond maxLength, the text is cut to the first maxLength chars and the cursor goes to
		// the end. Otherwise the char just before the cursor is removed. For example, with
		// maxLength 10, an 11-char text and the cursor at 5, the char at index 4 is removed and
		// the cursor moves to 4.
		if (result.length() > maxLength) {
			int sel = getSelectionEnd();
			String str;
			//当删除
			if (sel == 1) {
				str = result.substring(1);
				sel = 0;
			} else if (sel > maxLength || sel <= 1) {
				//当粘贴全部
				sel = maxLength;
				str = result.substring(0, maxLength);
			} else {
				//当从中间贴入
				str = result.substring(0, sel - 1) + result.substring(sel, result.length());
				sel = sel -1;
			}
			setText(str);
			setSelection(sel);
		}
	}

	protected void setClearIconVisible(boolean show) {
		boolean wasVisible = getCompoundDrawables()[2] != null;
		// The drawables are reset only when visibility actually changes. Left, top and bottom
		// drawables are kept as they are.
		if (show != wasVisible) {
			Drawable x = show ? clearIcon : null;
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	/**
	 * @param type 检测类型
	 */
	public boolean validate(int type) {
		String text = getText().toString();
		switch (type) {
		case 1:
			if (getNameLength(text.trim()) > maxLength) {
				ToastUtils.showGrayToastRes(context, R.string.settings_nick_too_long);
				return false;
			}
			break;
		case 2://rename
			if (TextUtils.isEmpty(text)) {
				ToastUtils.showGrayToastRes(context, R.string.settings_nick_is_not_null);
				return false;
			}
			if (getNameLength(text.trim()) > maxLength) {
				ToastUtils.showGrayToastRes(context, R.string.settings_nick_too_long);
				return false;
			}
			break;
		case 3://Group renaming
			if (TextUtils.isEmpty(text)) {
				ToastUtils.showGrayToastRes(context, R.string.group_chat_settings_name_should_not_null);
				return false;
			}
			if (getNameLength(text.trim()) > maxLength) {
				ToastUtils.showGrayToastRes(context, R.string.group_chat_settings_name_too_long);
				return false;
			}
			break;
		case 4:
			if (getNameLength(text) > maxLength) {
				ToastUtils.showGrayToastRes(context, R.string.invite_text_too_long);
				return false;
			}
			break;
		case 5:
			if (getNameLength(text) > maxLength) {
				ToastUtils.showGrayToastRes(context, R.string.profile_remark_too_long);
				return false;
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	public void disableClearIcon() {
		clearIconDisabled = true;
		setClearIconVisible(false);
	}
	
	public void setMaxLength(int len) {
		maxLength = len;
	}
	
	/**
	 * Puts the cursor at the end of the last filtered text, still passing through the setSelection
	 * clamp below.
	 */
	public void setSafeSelection() {
		setSelection(lastText.length());
	}
	
	@Override
	public void setSelection(int index) {
		// An index beyond maxLength goes to 0, not to the end. With maxLength 10, setSelection(12)
		// puts the cursor at the start.
		super.setSelection(index > maxLength ? 0:index);
	}
	
	public void setTextChangeListener(TextChangeListener listener) {
		this.textChangeListener = listener;
	}

	/** Drops the outside listeners, so a destroyed screen is not held or called. */
	public void releaseListeners() {
		touchListener = null;
		focusListener = null;
		clearListener = null;
		textChangeListener = null;
	}
	
	public void setNameTextType(NameType type) {
		this.type = type;
	}
	
}
