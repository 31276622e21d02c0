/*
 * Disables the adapter's pull-to-refresh layout whenever the banner pager is touched, so
 * horizontal swipes are not read as refresh pulls. It turns the layout back on for ACTION_UP or
 * ACTION_CANCEL. Returning false lets the pager still handle the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 用于表情面页的禁止滑动逻辑.
 *
 */
class ListTouchListener2 implements View.OnTouchListener {
    /** 所属的adapter. */
    final EmoticonSectionAdapter owner;

    /**
     * 构造方法.
     */
    ListTouchListener2(EmoticonSectionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //禁止下拉刷新
        owner.refreshLayout.setEnabled(false);
        switch ( motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP and ACTION_CANCEL turn it back on.
                owner.refreshLayout.setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return false;
    }
}
