/*
 * Holds one recommended user's id, name and avatar, fixed at creation, plus a selected flag that
 * starts true and is the only state that can change.
 */
package unnamed;

import org.json.JSONObject;

/** An anonymous user the server recommended; selected while the user is kept for the chat. */
public class MatchUser {
    private final long id;
    private final String name;
    private final String avatar;
    private boolean selected = true;

    public MatchUser(long id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    /** Reads one entry of the recommend reply: uid, name (the identity tag) and avatar. */
    public static MatchUser fromJson(JSONObject json) {
        // optLong and optString fill gaps with 0 and an empty string, so an entry missing a field
        // still yields a user instead of an exception.
        return new MatchUser(json.optLong("uid"), json.optString("name"), json.optString("avatar"));
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
