/*
 * On every description edit, recomputes the create-role submit state and the description counter.
 */
package unnamed;

class DescriptionChangeWatcher implements TextChangeListener {
    final CreateRoleFragment fragment;

    DescriptionChangeWatcher(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void onTextChanged() {
        this.fragment.refreshSubmitState();
    }
}
