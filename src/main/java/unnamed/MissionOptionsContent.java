/*
 * Adds to the shared title the list of option strings that the user picks one from.
 */
package unnamed;

import java.util.List;

/**
 * Mission content that asks the user to pick one of the options.
 */
public class MissionOptionsContent extends MissionContent {

    public List<String> options;

    public List<String> getOptions() {
        return options;
    }
}
