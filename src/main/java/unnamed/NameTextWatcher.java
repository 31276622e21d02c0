/*
 * Name edits only re-evaluate the submit state, because the name field has no counter to refresh.
 */
package unnamed;

class NameTextWatcher implements TextChangeListener {
    final RpCircleCreateFragment fragment;

    NameTextWatcher(RpCircleCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged() {
        this.fragment.updateSubmitState();
    }
}
