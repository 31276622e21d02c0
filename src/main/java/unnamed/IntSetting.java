/*
 * Setting object that forwards its id to BaseIndexedItem.
 */
package unnamed;

public class IntSetting extends BaseIndexedItem {

    public IntSetting(int settingId) {
        super(settingId);
    }
}
