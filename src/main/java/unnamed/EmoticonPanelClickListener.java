/*
 * Forwards a tap on the emoticon panel to the presenter's bindContent.
 */
package unnamed;

import android.view.View;

class EmoticonPanelClickListener implements View.OnClickListener {
    final CircleDetailView owner;

    EmoticonPanelClickListener(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getPresenter().bindContent();
    }
}
