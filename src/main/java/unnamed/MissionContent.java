/*
 * Base of the mission content kinds, which all share the public title field.
 */
package unnamed;

/**
 * Content of a chat mission; MissionEntity keeps it as JSON by type.
 */
public abstract class MissionContent {

    public String title;

    public String getTitle() {
        return title;
    }
}
