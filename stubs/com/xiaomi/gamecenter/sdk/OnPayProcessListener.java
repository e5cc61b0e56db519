package com.xiaomi.gamecenter.sdk;

/** Stand-in for Xiaomi's game SDK pay callback. */
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
