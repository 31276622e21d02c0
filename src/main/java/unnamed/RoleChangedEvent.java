/*
 * EventBus event carrying an index; MyRoleDetailFragment reloads its description for any index.
 */
package unnamed;

public class RoleChangedEvent extends BaseIndexedItem{

	public static RoleChangedEvent of(int index){
		return new RoleChangedEvent(index);
	}


	public RoleChangedEvent(int index) {
		super(index);
	}

}
