/*
 * A parsed token-check answer that adds its data wrapper, which may be null.
 */
package com.obmebex.sdkall.response;

public class LoginResponse extends Response {
	private final ActionsResponse data;

	public LoginResponse(int code, String message, ActionsResponse data) {
		super(code, message);
		this.data = data;
	}

	public ActionsResponse getData() {
		return data;
	}
}
