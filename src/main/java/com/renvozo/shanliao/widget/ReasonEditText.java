/*
 * Extends the emoji-capable edit text with a clear icon at the right edge, newline stripping, and
 * a character limit. The widget registers itself as its own touch, focus and text listener, and
 * forwards events to listeners set by callers. Each text change first filters newlines and then
 * enforces maxLength. Both steps can call setText, which runs onTextChanged again on the corrected
 * text.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;

import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

import unnamed.StringUtils;
import unnamed.TextChangeListener;
import unnamed.ToastUtils;

public class ReasonEditText extends EmojiconEditText implements
                OnTouchListener, OnFocusChangeListener, TextWatcher {

    private Drawable        clearIcon;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusChangeListener;
    private ClearListener   clearListener;
    private boolean         updating;                                   // 正在更新输入内容
    private TextChangeListener textChangeListener;
    private int             maxLength;                                  // 最大长度
    private Context         context;
    
    public interface ClearListener {
        public void onClear();
    }

    public ReasonEditText(Context context) {
        super(context);
        init(context);
    }

    public ReasonEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public ReasonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init(context);
    }
    
    /**
     * The constructors call this after super(), so any text the base constructor sets has already
     * passed through onTextChanged before these fields exist.
     */
    private void init(Context context){
        // A drawable declared on the right in XML is reused as the clear icon, and input_delete is
        // the fallback.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.input_delete);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                        clearIcon.getIntrinsicHeight());
        // The icon starts hidden and appears only while the field has focus and holds text.
        setClearIconVisible(false);

        float screenDensity = context.getResources().getDisplayMetrics().density;
        final boolean smallScreen = (screenDensity <= 1.5f);

        // 低密度屏幕使用较小字号
        float textSize = smallScreen ? 15f : 16f;
        setTextSize(textSize);

        // 时刻监听
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        // The default limit is 10 characters until setMaxLength changes it.
        maxLength = 10;
        this.context = context;
        setBackgroundDrawable(null);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {        
        this.touchListener = l;
    }
    
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }    
    
    
    public void setClearListener(ClearListener l){
        clearListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean touchResult = true;

        // The right compound drawable is present only while the clear icon is shown.
        if (getCompoundDrawables()[2] != null) {

            // The hit area is every point to the right of the icon's left edge, measured from the
            // right padding.
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon
                            .getIntrinsicWidth());

            if (touchable) {

                // Only ACTION_UP clears the text, but the other events in the icon area still
                // return true, so the caller's listener never sees them.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if(clearListener != null){
                        clearListener.onClear();
                    }
                }
            } else {

                // Touches outside the icon go to the caller's listener, and without one they
                // return false, so normal handling continues.
                touchResult = touchListener != null ? touchListener.onTouch(
                                v, event) : false;
            }

        } else {
            touchResult = touchListener != null ? touchListener.onTouch(v,event) : false;
        }

        return touchResult;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Besides TextView's own callback, this method is also registered as a TextWatcher, so a
     * single edit can run it more than once.
     */
    @Override
    public void onTextChanged(CharSequence text, int position, int lengthBefore,
		                                  int lengthAfter) {
    	super.onTextChanged(text, position, lengthBefore, lengthAfter);
        // 过滤掉不合法的字符串
        String str = getText().toString();
        // The position is where the edit started. It is used to put the cursor back after the
        // newlines are removed.
        str = filterNewlines(str, "[\\n]", position);
        // 限制输入字数
        enforceMaxLength(str);
        if (!updating) {
            if(isFocused()){
                setClearIconVisible(!TextUtils.isEmpty(str));
            }             
        }
        if (textChangeListener != null) {
            textChangeListener.onTextChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // 过滤不合法的字符串
    private String filterNewlines(String content, String regex, int position) {
        // 校验组合批量匹配
        if (StringUtils.containsMatch(content, regex)) {
            // 抛弃不合法的字符串
            String str = StringUtils.removeMatches(content, regex);
            if (!content.equals(str)) {
                if (!content.substring(position).equals("\n")) {
                }
                // setText runs onTextChanged again, and the second pass finds no newline and
                // returns the content unchanged.
                setText(str);
                setSelection(position);
                content = str;
            }
        }
        return content;
    }

    // 控制编辑区域输入的字数
    private void enforceMaxLength(String str) {
        // The base constructor may set text before init has set maxLength and context.
        if (context == null) {
            return;
        }
        if (str.length() > maxLength) {
            int selection = getSelectionEnd();
            // With the cursor at 1, it drops the first character. If the text is still too long,
            // the setText call re-enters this check.
            if (selection == 1) {
                str = str.substring(selection);
                selection = 0;
            } else if (selection > maxLength || selection <= 1) {
                selection = maxLength;
                str = str.substring(0, selection);
                ToastUtils.showRedToastRes(context, R.string.invite_friend_verify_max_length);
            } else {
                str = str.substring(0, selection - 1)
                                + str.substring(selection, str.length());
                selection -= 1;
            }
            setText(str);
            setSelection(selection);
        }
    }

    /**
     * The method only touches the compound drawables when the state changes, and it keeps the
     * left, top and bottom drawables.
     */
    protected void setClearIconVisible(boolean visible) {
        boolean wasVisible = (getCompoundDrawables()[2] != null);
        if (visible != wasVisible) {
            Drawable x = visible ? clearIcon : null;
            setCompoundDrawables(getCompoundDrawables()[0],
                            getCompoundDrawables()[1], x,
                            getCompoundDrawables()[3]);
        }
    }
    
    /**
     * The cursor is clamped to maxLength, so positions computed before truncation cannot point
     * past the shortened text.
     */
    public void setSelection(int index) {
        if (index > maxLength) {
            index = maxLength;
        }
        super.setSelection(index);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setMaxLength(int max) {
        maxLength = max;
    }

}
