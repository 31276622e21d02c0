/*
 * On every name edit, recomputes the create-role submit state and the description counter.
 */
package unnamed;

class NameChangeWatcher implements TextChangeListener {
    final CreateRoleFragment fragment;

    NameChangeWatcher(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void onTextChanged() {
        this.fragment.refreshSubmitState();
    }
}
