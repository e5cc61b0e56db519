/*
 * Describes a payment for doThirdPay: an amount and a callback string, behind plain getters and
 * setters.
 */
package com.obmebex.sdkall.entity;

public class QYPayInfo {
	private String callBackStr;
	private int money;

	public String getCallBackStr() {
		return callBackStr;
	}

	public void setCallBackStr(String callBackStr) {
		this.callBackStr = callBackStr;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
