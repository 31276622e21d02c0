/*
 * Callback contract for reporting a selection by int key, with a second form that also passes a
 * name.
 */
package unnamed;

public interface SelectionListener {

    void onSelected(int key);

    void onSelectedNamed(int key, String name);

}
