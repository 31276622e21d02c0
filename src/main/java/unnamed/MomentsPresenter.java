package unnamed;

/**
 * Marker type for the moment list presenter; it adds nothing to the shared presenter contract.
 */
public interface MomentsPresenter extends MyCirclesContract.Presenter {
}
