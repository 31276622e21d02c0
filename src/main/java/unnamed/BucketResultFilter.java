/*
 * Lets a caller replace the default bucket ordering with its own list.
 */
package unnamed;

import java.util.List;

public interface BucketResultFilter {
	public List<AlbumBucket> process(List<AlbumBucket> buckets);
}
