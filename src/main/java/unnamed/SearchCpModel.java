package unnamed;

/**
 * Data side of the pairing search page.
 */
public class SearchCpModel {
}
