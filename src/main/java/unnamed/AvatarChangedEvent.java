/*
 * Plain holder whose avatar stays null until setAvatar is called.
 */
package unnamed;

/** Posted on the EventBus when the anonymous avatar was changed; carries its new url. */
public class AvatarChangedEvent {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
