package unnamed;

/**
 * Data side of the extended relation edit page.
 */
public class ExtRelationEditModel {
}
