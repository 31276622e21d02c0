package unnamed;

/**
 * The preferences binder interface under the name its stub and the service binder use; the
 * contract and stub stand in SharedPreferencesService.
 */
public interface ISharedPreferences extends SharedPreferencesService {
}
