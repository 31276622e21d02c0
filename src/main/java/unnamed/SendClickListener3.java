/*
 * On click, asks the presenter to create a scene from the current intro text; the presenter
 * validates that text before sending.
 */
package unnamed;

import android.view.View;

class SendClickListener3 implements View.OnClickListener {
    final RpSceneFragment holder;

    SendClickListener3(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onClick(View view) {
        this.holder.presenter.createScene(this.holder.context, this.holder.getIntroText());
    }
}
