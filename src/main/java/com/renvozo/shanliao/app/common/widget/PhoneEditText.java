/*
 * Builds a phone number input from three child views created in code: a country code label with a
 * dropdown arrow, a numeric EditText placed to its right, and a clear button at the right edge. A
 * text watcher on the EditText caps the digit count at 11 when the label's text equals "+86" and
 * 12 otherwise, and removes the extra character. The same watcher and a focus listener show the
 * clear button only while the field is focused, not empty, and clearing has not been disabled.
 * Each constructor runs initViews before bindListeners, because the listeners are attached to the
 * views that initViews creates. The validation methods report problems through toasts.
 */
package com.renvozo.shanliao.app.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.CursorUtils;
import unnamed.TextChangeListener;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class PhoneEditText extends RelativeLayout {

    /**
     * Current length cap. It is rewritten on every text change from the country code, and
     * setSelection also uses it to clamp the cursor.
     */
    private int maxPhoneLength = 11;

    private TextView countryCodeView;
    private EditText phoneEdit;
    private RelativeLayout clearButton;

    private Context context;
    private boolean clearDisabled;
    private OnClearListener clearListener;
    private TextChangeListener textChangeListener;
    /**
     * True when the display density is at most 1.5. It selects the smaller text sizes for the
     * input and for long country codes.
     */
    private boolean smallScreen;

    public PhoneEditText(Context context) {
        super(context);
        initViews(context);
        bindListeners();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        bindListeners();
    }

    private void initViews(Context context) {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        smallScreen = dm.density <= 1.5f;
        this.context = context;
        //country code
        countryCodeView = new TextView(context);
        // Sizes are given in dp and converted to pixels, so at density 2.0 the label is 120 by 70
        // px.
        LayoutParams countryCodeViewParams = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm));
        countryCodeView.setLayoutParams(countryCodeViewParams);
        countryCodeView.setGravity(Gravity.CENTER_VERTICAL);
        countryCodeView.setText("+86");
        countryCodeView.setTextSize(16);
        // The id must be set so that the input's RIGHT_OF rule below can refer to this label.
        countryCodeView.setId(R.id.phone_edit_text_country_code_id);
        countryCodeView.setSingleLine();

        //dropdown arrow
        countryCodeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.pull_down_icon_grey), null);

        //input
        phoneEdit = new EditText(context);
        LayoutParams phoneParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        phoneParams.addRule(RelativeLayout.RIGHT_OF, R.id.phone_edit_text_country_code_id);
        phoneEdit.setLayoutParams(phoneParams);
        phoneEdit.setTextSize(smallScreen ? 15 : 16);
        phoneEdit.setHint(R.string.account_phone_hint);
        // The input has no background of its own. The underline comes from the container
        // background set at the end.
        phoneEdit.setBackgroundDrawable(null);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        //clear
        clearButton = new RelativeLayout(context);
        LayoutParams clearButtonParams = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm));
        clearButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clearButton.setLayoutParams(clearButtonParams);

        ImageView clearButtonIcon = new ImageView(context);
        LayoutParams clearButtonIconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        clearButtonIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        clearButtonIcon.setLayoutParams(clearButtonIconParams);
        clearButtonIcon.setImageDrawable(getResources().getDrawable(R.drawable.input_delete));
        // Hidden at start. The focus and text listeners decide when it appears.
        clearButton.setVisibility(View.GONE);
        clearButton.addView(clearButtonIcon);

        addView(countryCodeView);
        addView(phoneEdit);
        addView(clearButton);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.line));
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the text is cleared.
                if (clearListener != null) {
                    clearListener.onClear();
                }
                // Clearing the text also fires onTextChanged, which hides the button through its
                // own check and notifies textChangeListener.
                phoneEdit.setText(null);
                clearButton.setVisibility(View.GONE);
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearButton.setVisibility(!clearDisabled && hasFocus && phoneEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int newStart = 0;
                String tmp = s.toString();
                // 判断是否是大陆地区的电话号
                if (countryCodeView.getText().equals("+86")) {
                    maxPhoneLength = 11;
                } else {
                    // 如果不是大陆地区的电话号，允许输入的最大长度就放宽到12
                    maxPhoneLength = 12;
                }
                // Example with "+86" and a cap of 11. If a 12th digit is typed with the cursor
                // landing at 5, the character at index 4, the one just typed, is removed and the
                // cursor stays at 4. If the cursor lands at 12, past the cap, the text is cut to
                // the first 11 digits with the cursor at 11. A cursor at 1 drops the first
                // character and moves the cursor to 0.
                if (tmp.length() > maxPhoneLength) {
                    int selectionEnd = phoneEdit.getSelectionEnd();
                    // 删除第一个字符
                    if (selectionEnd == 1) {
                        tmp = tmp.substring(1);
                    }
                    // 删除所选 指定位置字符
                    else if (selectionEnd <= maxPhoneLength && selectionEnd > 1) {
                        tmp = tmp.substring(0, selectionEnd - 1) + tmp.substring(selectionEnd, tmp.length());
                        newStart = selectionEnd - 1;
                    }
                    // 截断到最大长度
                    else {
                        tmp = tmp.substring(0, maxPhoneLength);
                        newStart = maxPhoneLength;
                    }

                    // Setting the text here re-enters this watcher with the shortened string,
                    // which then runs the clear button and listener steps below again.
                    PhoneEditText.this.setText(tmp);
                    PhoneEditText.this.setSelection(newStart);
                }

                if (!clearDisabled) {
                    // Uses tmp, so after a trim the visibility reflects the shortened text.
                    clearButton.setVisibility(TextUtils.isEmpty(tmp) || !phoneEdit.isFocused() ? View.GONE : View.VISIBLE);
                }
                if (textChangeListener != null) {
                    textChangeListener.onTextChange();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public boolean validateNotEmpty() {
        String text = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(context, R.string.user_phone_cannot_empty);
            phoneEdit.requestFocus();
            return false;
        }

        return true;
    }

    public boolean validatePhone() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, R.string.user_phone_cannot_empty);
            phoneEdit.requestFocus();
            return false;
        } else if (countryCodeView.getText().toString().equals("+86") && !StringUtils.isPhoneNumber(phone) || phone.length() < 5) {
            ToastUtils.show(context, R.string.register_phone_num_input_error);
            return false;
        }
        return true;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setCountryCodeText(String text) {
        // A code of five or more characters, such as "+1264", drops to size 13 only on small
        // screens. Every other call restores size 16, and a null text also gets size 16.
        if (smallScreen && text != null && text.length() >= 5) {
            countryCodeView.setTextSize(13);
        } else {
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

    public void setCountryCodeIcon(int id) {
        countryCodeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(id), null);
    }

    public void setCountryCodeClickListener(OnClickListener listener) {
        countryCodeView.setOnClickListener(listener);
    }

    public void setHint(int id) {
        phoneEdit.setHint(id);
    }

    public void setText(String s) {
        phoneEdit.setText(s);
    }

    public Editable getText() {
        return phoneEdit.getText();
    }

    public void setSelection(int index) {
        // Clamps the index to the current cap, which was set by the last text change. Under "+86",
        // setSelection(20) asks the EditText for position 11.
        if (index > maxPhoneLength) {
            index = maxPhoneLength;
        }
        phoneEdit.setSelection(index);
    }

    public void setTextColor(int color) {
        phoneEdit.setTextColor(color);
    }

    public void setTextCursorColor(int color) {
        CursorUtils.setCursorColor(phoneEdit, color);
    }

    public void setEnable(boolean enable) {
        // Uses the default white text colors and the normal or faded arrow icons. In the other
        // overloads the color arguments are resource ids, resolved with getColor.
        setEnable(enable, R.color.primary_white_100, R.color.fifty_per_trans_white, R.drawable.pull_down_icon, R.drawable.pull_down_icon_50);
    }

    /**
     * Unlike the five-argument version, this overload leaves the country code arrow icon
     * unchanged.
     */
    public void setEnable(boolean enable, int enableTextColor, int disableTextColor) {
        int mColor = getResources().getColor(enable ? enableTextColor : disableTextColor);
        this.setEnabled(enable);
        phoneEdit.setEnabled(enable);
        phoneEdit.setTextColor(mColor);
        countryCodeView.setEnabled(enable);
        countryCodeView.setTextColor(mColor);
    }

    public void setEnable(boolean enable, int enableTextColor, int disableTextColor, int enableArrowIcon, int disableArrowIcon) {
        int mColor = getResources().getColor(enable ? enableTextColor : disableTextColor);
        this.setEnabled(enable);
        phoneEdit.setEnabled(enable);
        phoneEdit.setTextColor(mColor);
        countryCodeView.setEnabled(enable);
        countryCodeView.setTextColor(mColor);
        setCountryCodeIcon(enable ? enableArrowIcon : disableArrowIcon);
    }

    /**
     * @return 输入框是否已经获取焦点
     */
    public boolean isInputFocused() {
        return phoneEdit.isFocused();
    }

    /**
     * 请求输入框获取焦点
     */
    public void requestInputFocus() {
        phoneEdit.requestFocus();
    }

    public void setBackgroundDrawableId(int id) {
        setBackgroundDrawable(getResources().getDrawable(id));
    }

    public void setClearBtnVisible(boolean visible) {
        // Sets the visibility directly without checking clearDisabled. The next focus or text
        // change recomputes it.
        clearButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void disableClear() {
        // Once set, this flag keeps the focus and text listeners from showing the button again.
        // Nothing shown here resets it.
        clearDisabled = true;
        clearButton.setVisibility(View.GONE);
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface OnClearListener {
        void onClear();
    }
}
