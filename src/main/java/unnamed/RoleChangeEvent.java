/*
 * Carries a role-change notice. The int type is fixed by the constructor and has no setter, while
 * the name, circle entity and circle id are set afterwards.
 */
package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

public class RoleChangeEvent {
	private int type;
	private String name;
	private RpCircleEntity entity;
	/**
	 * Stays 0 until setCircleId is called.
	 */
	private long circleId;
	
	public RoleChangeEvent(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public RpCircleEntity getEntity() {
		return entity;
	}

	public void setEntity(RpCircleEntity entity) {
		this.entity = entity;
	}

	public long getCircleId() {
		return circleId;
	}

	public void setCircleId(long circleId) {
		this.circleId = circleId;
	}

}
