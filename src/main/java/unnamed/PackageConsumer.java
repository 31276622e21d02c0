/*
 * A single-method callback that receives the content of one package.
 */
package unnamed;

public interface PackageConsumer<E> {
    void accept(E packageContent);
}
