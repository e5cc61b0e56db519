/*
 * Holds a role's info type and server id for sdkRoleInfo; they default to zero and null.
 */
package com.obmebex.sdkall.entity;

public class RoleInfos {
	private int infoType;
	private String serverId;

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
