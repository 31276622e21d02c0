/*
 * Hides the emoticon panel 200 ms after ToggleInputModeRunnable releases the input.
 */
package unnamed;

class ToggleInputModeDelayedRunnable implements Runnable {
    final ToggleInputModeRunnable owner;

    ToggleInputModeDelayedRunnable(ToggleInputModeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.hideEmoticonPanel();
    }
}
