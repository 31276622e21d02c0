package unnamed;

import java.util.LinkedHashMap;

/**
 * Request headers for a download, by name, in the order they are added.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {

    /**
     * Adding a name again replaces its value but keeps its first position, as LinkedHashMap.put
     * does.
     */
    public void add(String name, String value) {
        put(name, value);
    }
}
