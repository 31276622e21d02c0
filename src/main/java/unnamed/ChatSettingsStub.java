/*
 * Empty package-private class whose only member is a no-argument constructor, so it holds no
 * state.
 */
package unnamed;

class ChatSettingsStub {
    ChatSettingsStub() {
    }
}
