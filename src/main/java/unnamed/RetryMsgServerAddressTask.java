/*
 * Runnable posted with a 5000 ms delay that asks the manager again for the server address.
 */
package unnamed;

class RetryMsgServerAddressTask implements Runnable {

    final LoginManager loginManager;

    RetryMsgServerAddressTask(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void run() {
        loginManager.requestMsgServerAddress();
    }
}
