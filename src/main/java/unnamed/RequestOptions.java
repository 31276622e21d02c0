/*
 * Settings passed to the listener's request calls. timeout defaults to 20*1000.
 */
package unnamed;

import java.util.HashMap;

public class RequestOptions {
    public  HashMap<String,String> headers;
    public int timeout = 20*1000;

}
