/*
 * Carries the raw request body that checkTokenByServer posts.
 */
package com.obmebex.sdkall.entity;

public class Args {
	public String args;
}
