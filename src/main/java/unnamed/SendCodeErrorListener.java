/*
 * Uses TaggedErrorHandler with the verify-code URL and adds no behaviour of its own.
 */
package unnamed;

/**
 * Network failure of a verify-code request: reported as 21 with the server body when one came back.
 */
class SendCodeErrorListener extends TaggedErrorHandler {
    SendCodeErrorListener(UserManager manager, ResultCallback callback) {
        super(manager, UserManager.commonSendVerifyCodeUrl, callback);
    }
}
