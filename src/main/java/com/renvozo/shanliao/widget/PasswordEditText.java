/*
 * Assembles a password row: a fixed-width label on the left, then a single-line masked EditText,
 * then a right-hand row holding a delete button and a visibility toggle, both starting as GONE.
 * Each constructor calls init to build the views, and only then bindListeners. bindListeners
 * attaches separate listener classes that read and change this view's state through the static
 * accessors at the end. validatePassword combines an emptiness check with a 6 to 16 character
 * length rule and shows a red toast when either check fails.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.CursorUtils;
import unnamed.PasswordClearListener;
import unnamed.PasswordFocusListener;
import unnamed.PasswordTextWatcher;
import unnamed.PasswordVisibilityToggle;
import unnamed.StringUtils;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;

/**
 * 密码输入控件
 * 包括名称
 *      密码
 *      可见按钮
 *      
 */
public class PasswordEditText extends RelativeLayout {

	/**
	 * 密码框输入有内容时，点击X的listener
	 */
	public interface ClearListener{
		void onClear();
	}
	
	private Context context;
	private EditText editText;

	/**
	 * Starts false, matching the masked input type set in init. It changes only through
	 * setPasswordVisible.
	 */
	private boolean passwordVisible;
	/**
	 * Set by hideToggle and exposed to the listeners through isToggleHidden.
	 */
	private boolean toggleHidden;
	private ImageView toggleIcon;
	private RelativeLayout deleteButton;
	private RelativeLayout toggleContainer;
	private TextView nameLabel;
	private TextChangeListener textChangeListener;
	private ClearListener clearListener;
	
	public PasswordEditText(Context context) {
		super(context);
		init(context);
		// bindListeners must run after init, because it attaches listeners to views that init
		// creates.
		bindListeners();
	}

	public PasswordEditText(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
		bindListeners();
	}
	
	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		bindListeners();
	}
	
	private void init(Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		//是否是低分辨率，如 480x320
		boolean hasLowScreen = ((dm.density <= 1.5f) ? true : false);
		// Densities of 1.5 or lower use 15 sp for both the label and the input; others use 16 sp.
		int textSize = hasLowScreen?15:16;
		toggleIcon = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		toggleIcon.setLayoutParams(params);
		toggleIcon.setImageResource(R.drawable.view_password_pressed);
		// Both buttons are 40 by 35 dp, which is 80 by 70 px at density 2.0.
		int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, dm);
		int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35, dm);
		toggleContainer = new RelativeLayout(context);
		params = new LayoutParams(buttonWidth, buttonHeight);
		toggleContainer.setLayoutParams(params);
		toggleContainer.addView(toggleIcon);
		// The ids let RelativeLayout rules refer to siblings: the input sits LEFT_OF the
		// right-hand row, and the inner container sits RIGHT_OF the label.
		toggleContainer.setId(R.id.password_relative_layout_id);
		toggleContainer.setVisibility(GONE);
		deleteButton = new RelativeLayout(context);
		params = new LayoutParams(buttonWidth, buttonHeight);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteButton.setLayoutParams(params);
		ImageView deleteBtn = new ImageView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		deleteBtn.setLayoutParams(params);
		deleteBtn.setImageDrawable(getResources().getDrawable(R.drawable.input_delete));
		deleteButton.setVisibility(GONE);
		deleteButton.addView(deleteBtn);

		LinearLayout rightContainer = new LinearLayout(context);
		rightContainer.setId(R.id.password_linear_layout_id);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightContainer.setLayoutParams(params);
		rightContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The row is laid out left to right, so the delete button sits before the toggle.
		rightContainer.addView(deleteButton);
		rightContainer.addView(toggleContainer);
		nameLabel = new TextView(context);
		nameLabel.setText(getResources().getString(R.string.password));
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60, dm);
		params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		nameLabel.setLayoutParams(params);
		nameLabel.setTextSize(textSize);
		nameLabel.setSingleLine();
		nameLabel.setId(R.id.password_edit_text_id);

		editText = new EditText(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, R.id.password_linear_layout_id);
		editText.setLayoutParams(params);
		editText.setTextSize(textSize);
		editText.setHint(R.string.register_password_hint);
		editText.setBackgroundDrawable(null);
		editText.setSingleLine();
		// Combining the text class with the password variation masks the characters.
		// passwordVisible starts false to match this.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		RelativeLayout innerContainer = new RelativeLayout(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.password_edit_text_id);
		innerContainer.setLayoutParams(params);
		innerContainer.addView(editText);
		innerContainer.addView(rightContainer);
		this.context = context;
		// The inner container is added before the label even though it is placed RIGHT_OF the
		// label. RelativeLayout resolves rules by id, not by the order views are added.
		addView(innerContainer);
		addView(nameLabel);
	}
	
	private void bindListeners() {
		toggleContainer.setOnClickListener(new PasswordVisibilityToggle(this));
		editText.setOnFocusChangeListener(new PasswordFocusListener(this));
		editText.addTextChangedListener(new PasswordTextWatcher(this));
		CursorUtils.fixCursor(editText);
		deleteButton.setOnClickListener(new PasswordClearListener(this));
	}
	
	public void setTextChangeListener(TextChangeListener listener) {
		this.textChangeListener = listener;
	}
	
	public void setClearListener(ClearListener listener) {
		this.clearListener = listener;
	}

	public void setText(String text) {
		editText.setText(text);
	}
	
	public Editable getText() {
		return editText.getText();
	}
	
	public void setHint(int text) {
		editText.setHint(text);
	}
	
	public void setTextColor(int color) {
		editText.setTextColor(color);
	}
	
	public void setTextCursorColor(int color) {
		CursorUtils.setCursorColor(editText, color);
	}
	
	public void setNameColor(int color) {
		nameLabel.setTextColor(color);
	}
	
	public void setNameText(int text) {
		nameLabel.setText(text);
	}
	
	public void setSelection(int index) {
		// Indexes above 16 are capped at 16, the longest length validatePassword accepts.
		if (index > 16) {
			index = 16;
		}
		editText.setSelection(index);
	}
	
	/**
	 * Returns true only for non-empty text whose length is 6 to 16 inclusive. Both a 5-char and a
	 * 17-char password get the same min-error toast.
	 */
	public boolean validatePassword() {
		boolean valid = false;
		if (validateCharacters()) {
			String text = editText.getText().toString();
			if (text.length() > 16 || text.length() < 6) {
				ToastUtils.showRedToastRes(context, R.string.register_password_min_error);
			}else {
				valid = true;
			}
		}
		return valid;
	}
	
	/**
	 * Checks only for emptiness, showing a red toast. It is also the first step of
	 * validatePassword.
	 */
	public boolean validateCharacters() {
		String text = editText.getText().toString();
		if (StringUtils.isEmpty(text)) {
			ToastUtils.showRedToastRes(context, R.string.settings_change_password_input);
			return false;
		}
		return true;
	}

	public void requestInputFocus() {
		editText.requestFocus();
	}
	
	public void hideToggle() {
		toggleHidden = true;
		toggleContainer.setVisibility(GONE);
	}

	// State read and set by the listeners bindListeners attaches.
	public static Context getContext(PasswordEditText v) { return v.context; }
	public static EditText getEditText(PasswordEditText v) { return v.editText; }
	public static ImageView getToggleIcon(PasswordEditText v) { return v.toggleIcon; }
	public static RelativeLayout getDeleteButton(PasswordEditText v) { return v.deleteButton; }
	public static RelativeLayout getToggleContainer(PasswordEditText v) { return v.toggleContainer; }
	public static TextChangeListener getTextChangeListener(PasswordEditText v) { return v.textChangeListener; }
	public static ClearListener getClearListener(PasswordEditText v) { return v.clearListener; }
	public static boolean isPasswordVisible(PasswordEditText v) { return v.passwordVisible; }
	/**
	 * This is the only place in this class where passwordVisible changes.
	 */
	public static void setPasswordVisible(PasswordEditText v, boolean visible) { v.passwordVisible = visible; }
	public static boolean isToggleHidden(PasswordEditText v) { return v.toggleHidden; }
}
