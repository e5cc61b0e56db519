/*
 * Wraps the args string from the token-check answer's data object.
 */
package com.obmebex.sdkall.response;

public class ActionsResponse {
	private final String args;

	public ActionsResponse(String args) {
		this.args = args;
	}

	public String getArgs() {
		return args;
	}
}
