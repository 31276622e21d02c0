/*
 * Shows one-off guide overlays on the publish-moment screen in response to input fragment events,
 * gated by levels and flags kept in AppSettings. Each path that shows a guide hides the keyboard,
 * sets the guide image and its RelativeLayout placement on the activity, shows the guide and then
 * updates the setting that allowed it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class MomentGuideCallback implements PostMomentInputFragment.InputListener {
    final PublishMomentActivity activity;

    public MomentGuideCallback(PublishMomentActivity activity) {
        this.activity = activity;
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputListener
    public void onEffectOpened() {
        int count = AppSettings.getOptionLevel();
        // The level counts down: from 2, the first call only lowers it to 1; the next call shows
        // the random-text guide and lowers it to 0; at 0 or any other value nothing happens.
        if (count == 1) {
            KeyboardUtils.hideKeyboard(this.activity);
            this.activity.setGuideImageResource(R.drawable.guide_select_random_text_animator);
            // -2 is WRAP_CONTENT, and rule 12 is ALIGN_PARENT_BOTTOM.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(12);
            // Unit 1 is dip, so at density 3 the 40 dp left margin is 120 px and the 240 dp bottom
            // margin is 720 px.
            int right = (int) TypedValue.applyDimension(1, 40.0f, this.activity.getResources().getDisplayMetrics());
            int bottom = (int) TypedValue.applyDimension(1, 240.0f, this.activity.getResources().getDisplayMetrics());
            params.setMargins(right, 0, 0, bottom);
            this.activity.setGuideImageLayoutParams(params);
            this.activity.showGuide();
            AppSettings.setOptionLevel(count - 1);
        } else if (count == 2) {
            AppSettings.setOptionLevel(count - 1);
        }
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputListener
    public boolean isDoodleAllowed() {
        // Returns true only on the call that shows the doodle guide; that call also clears option
        // B, so later calls return false.
        if (AppSettings.isOptionB()) {
            KeyboardUtils.hideKeyboard(this.activity);
            this.activity.setGuideImageResource(R.drawable.guide_doodle);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 13 is CENTER_IN_PARENT.
            params.addRule(13);
            this.activity.setGuideImageLayoutParams(params);
            this.activity.showGuide();
            AppSettings.resetOptionB();
            return true;
        }
        return false;
    }

    @Override // com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment.InputListener
    public boolean isSendBlocked() {
        // With option D set, text that contains a URL or is longer than 174 characters returns
        // false, shows no guide and leaves D set; any other text shows the text-select guide,
        // clears D and returns true.
        if (AppSettings.isOptionD()) {
            String text = PublishMomentActivity.getEditText(this.activity).getText().toString();
            if (!TextUtils.isEmpty(text) && (UrlMatchUtils.containsUrl(text) || text.length() > 174)) {
                return false;
            }
            KeyboardUtils.hideKeyboard(this.activity);
            this.activity.setGuideImageResource(R.drawable.guide_select_text_animator);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            // Rules 11 and 12 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, which pin the guide
            // to the bottom-right corner.
            params.addRule(11);
            params.addRule(12);
            int right = (int) TypedValue.applyDimension(1, 60.0f, this.activity.getResources().getDisplayMetrics());
            int bottom = (int) TypedValue.applyDimension(1, 45.0f, this.activity.getResources().getDisplayMetrics());
            BroadcastChatInputBar.InputState state = PublishMomentActivity.getInputFragment(this.activity).getInputBar().getCurrentState();
            // With the emoticon or effects panel open, the guide is raised by the keyboard height:
            // at density 3, 45 dp is 135 px, plus an 800 px keyboard gives 935.
            if (BroadcastChatInputBar.InputState.EMOTICON == state || BroadcastChatInputBar.InputState.EFFECTS == state) {
                bottom += KeyboardUtils2.getKeyboardHeight();
            }
            params.setMargins(0, 0, right, bottom);
            this.activity.setGuideImageLayoutParams(params);
            this.activity.showGuide();
            AppSettings.resetOptionD();
            return true;
        }
        return false;
    }
}
