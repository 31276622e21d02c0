/*
 * File filter that accepts a file only when its name, not its full path, does not start with the
 * stored prefix.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class PrefixExcludeFileFilter implements FileFilter {
    final String prefix;

    PrefixExcludeFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File pathname) {
        return !pathname.getName().startsWith(this.prefix);
    }
}
