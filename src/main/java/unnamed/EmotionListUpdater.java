/*
 * Appends a parsed page to the adapter's emotions, redraws, and clears isLoading, running on the
 * adapter's handler thread.
 */
package unnamed;

import java.util.List;

class EmotionListUpdater implements Runnable {
    final EmoticonSectionAdapter owner;

    final List emotionList;

    EmotionListUpdater(EmoticonSectionAdapter owner, List emotionList) {
        this.owner = owner;
        this.emotionList = emotionList;
    }

    public void run() {
        owner.emotions.addAll(emotionList);
        owner.notifyDataSetChanged();
        owner.isLoading = false;
    }
}
