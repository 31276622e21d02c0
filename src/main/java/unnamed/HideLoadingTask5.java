/*
 * UI-thread task that tells the command's listener to hide the loading indicator. It is skipped
 * when no listener is set.
 */
package unnamed;

class HideLoadingTask5 implements Runnable {

    final ProxyRequestCommand owner;

    HideLoadingTask5(ProxyRequestCommand command) {
        this.owner = command;
    }

    @Override
    public void run() {
        if (this.owner.listener != null) {
            this.owner.listener.setLoadingVisible(this.owner.getActivity(), false);
        }
    }
}
