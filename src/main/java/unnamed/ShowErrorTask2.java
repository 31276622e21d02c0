/*
 * UI-thread task run after a failed proxy request with show_error set. It passes the activity, web
 * view and target url to the listener's injectScript.
 */
package unnamed;

class ShowErrorTask2 implements Runnable {

    final ProxyRequestCommand owner;

    ShowErrorTask2(ProxyRequestCommand command) {
        this.owner = command;
    }

    @Override
    public void run() {
        if (this.owner.listener != null) {
            this.owner.listener.injectScript(this.owner.getActivity(), this.owner.getWebView(), this.owner.url);
        }
    }
}
