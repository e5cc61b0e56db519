/*
 * Carries the order id handed to doThirdPay with a payment.
 */
package com.obmebex.sdkall.entity;

public class ChargeResult {
	public String orderId;
}
