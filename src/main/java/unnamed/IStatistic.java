package unnamed;

/**
 * The statistics binder interface under the name its stub and the service binder use; the
 * contract and stub stand in StatisticService.
 */
public interface IStatistic extends StatisticService {
}
