/*
 * An immutable description of one scene: an int id, the display name and a list of intro texts,
 * all fixed at construction.
 */
package unnamed;

import java.util.List;

/**
 * One role-play scene: its id, its name shown in the grid, and the intro texts it offers.
 */
public class RpScene {

    private final int sceneId;
    private final String name;
    /**
     * The list is stored by reference.
     */
    private final List<String> names;

    public RpScene(int sceneId, String name, List<String> names) {
        this.sceneId = sceneId;
        this.name = name;
        this.names = names;
    }

    /** The id as the statistics report it. */
    public String getSceneId() {
        // The int is turned into a string on every call, so 7 becomes "7".
        return String.valueOf(sceneId);
    }

    public String getName() {
        return name;
    }

    /** The intro texts; one is picked at random when the scene is chosen. */
    public List<String> getNames() {
        return names;
    }
}
