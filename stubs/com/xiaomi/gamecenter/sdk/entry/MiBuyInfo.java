package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for Xiaomi's game SDK purchase; its fields are public for the tests. */
public class MiBuyInfo {
	public String cpOrderId;
	public String cpUserInfo;
	public int amount;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
