/*
 * Abstract base for theme sources that adds nothing to ThemeSource.
 */
package unnamed;

public abstract class BaseThemeSource implements ThemeSource {

}
