package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion-ordered map of at most 20 long pairs. Adding a 21st entry evicts the oldest.
 */
class LruLongCache extends LinkedHashMap<Long, Long> {
  private static final long serialVersionUID = 1L;

  final WebcamManager manager;

  LruLongCache(WebcamManager manager) {
    this.manager = manager;
  }

  // drops the eldest entry once more than 20 are held
  @Override
  protected boolean removeEldestEntry(Map.Entry eldest) { return size() > 20; }

}
