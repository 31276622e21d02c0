package unnamed;

/**
 * The binder interface of the main process's GlobalService under its other name; its stub and
 * proxy stand in IGlobalService, so callers of either name share one binder contract.
 */
public interface GlobalService extends IGlobalService {
}
