package com.xiaomi.gamecenter.sdk;

/** Stand-in for Xiaomi's game SDK exit callback. */
public interface OnExitListner {
	void onExit(int code);
}
