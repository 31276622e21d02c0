/*
 * Finishes the create-role fragment's host activity; disableInputs posts it with a two-second
 * delay.
 */
package unnamed;

class FinishDelayRunnable implements Runnable {
    final CreateRoleFragment fragment;

    FinishDelayRunnable(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void run() {
        this.fragment.getActivity().finish();
    }
}
