/*
 * On each text change, enables the fragment's top-bar right action only while the intro text is
 * non-empty.
 */
package unnamed;

class InputEmptyListener implements TextChangeListener {
    final RpSceneFragment holder;

    InputEmptyListener(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void onTextChanged() {
        this.holder.setTopBarRightEnabled(this.holder.getIntroText().length() > 0);
    }
}
