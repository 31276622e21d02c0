/*
 * Lets one list mix header, user and more rows, told apart by getItemType.
 */
package unnamed;

/**
 * A row of the game rank list: 0 a rank type header, 1 a ranked user, 2 the "more" row.
 */
public interface RankListItem {
    int getItemType();
}
