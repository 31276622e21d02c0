/*
 * Event that carries only an identifier. RecordListener posts it with -1 when recording starts.
 */
package unnamed;

public class RecordStateEvent extends BaseIndexedItem {

	protected RecordStateEvent(int identifier) {
		super(identifier);
	}
}
