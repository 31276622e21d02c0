package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion-ordered map of at most 20 long pairs. Adding a 21st entry evicts the oldest.
 */
class LruLongCache extends LinkedHashMap<Long, Long> {
  private static final long serialVersionUID = 1L;

  final WebcamManager manager;

  LruLongCache(WebcamManager paramWebcamManager) {
    this.manager = paramWebcamManager;
  }

  // drops the eldest entry once more than 20 are held
  @Override
  protected boolean removeEldestEntry(Map.Entry paramEntry) { return size() > 20; }

}
