/*
 * Screen that inflates the circle detail layout and looks up its vertical pager. onMessage is left
 * empty, so any Message delivered to this activity is ignored.
 */
package com.renvozo.shanliao.app.mycircles.details;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.VerticalViewPager;

public class DetailNewActivity extends BaseAppCompatActivity {

    private VerticalViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycircles_detail_new);

        // The cast requires the view with this id in the inflated layout to be a
        // VerticalViewPager; any other type there fails with a ClassCastException at creation.
        viewPager= (VerticalViewPager) findViewById(R.id.mycircles_detail_vp);
    }

    @Override
    public void onMessage(Message msg) {

    }
}
