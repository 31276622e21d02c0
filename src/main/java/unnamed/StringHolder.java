/*
 * Exposes a private text field through a getter only. Nothing here assigns it.
 */
package unnamed;

public class StringHolder {
    private String text;

    public String getText() {
        return text;
    }
}
