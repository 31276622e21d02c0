package unnamed;

/**
 * Marker type for the moment list view; it adds nothing to the shared view contract.
 */
public interface MomentsView  extends MyCirclesContract.View2{
}
