/*
 * Click listener base that forwards a click to onThrottledClick only when at least the interval
 * has passed since the last forwarded click.
 */
package unnamed;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime;
    private long intervalMillis;

    public ThrottledClickListener() {
        // Defaults to a 500 ms interval.
        this(500L);
    }

    public ThrottledClickListener(long milliseconds) {
        intervalMillis = milliseconds;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example with 500 ms: clicks at 0, 300 and 600 ms forward the first and third only, since
        // a dropped click does not move lastClickTime. Because the gap is taken as an absolute
        // value, a clock set back by less than the interval also drops the click.
        if ( Math.abs(now - lastClickTime) < intervalMillis ) {
            return;
        }
        lastClickTime = now;
        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);

}
