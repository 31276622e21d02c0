package unnamed;

/**
 * Calls onDetach() on the fragment's mask presenter, if it is set.
 */
class PresenterTickRunnable implements Runnable {
    /**
     * Held so run can reach the fragment's mask presenter when the runnable executes.
     */
    final MaskVideoCallFragment fragment;

    /**
     * Creates new runnable for given fragment
     * @param fragment owner fragment
     */
    PresenterTickRunnable(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The null check lets this run safely before the presenter exists or after it is cleared.
        if (fragment.maskPresenter != null) {
            fragment.maskPresenter.onDetach();
        }
    }
}
