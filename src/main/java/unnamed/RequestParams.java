package unnamed;

import java.util.LinkedHashMap;

/**
 * Form fields of a request sent by {@link HttpManager}.
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
