/*
 * Holds one process-wide settings object, reached through getInstance; LogUtil reads its log flag
 * before writing each debug line.
 */
package com.obmebex.sdkall.constants;

/**
 * The shared layer's settings.
 */
public class Constants {
	public static String channel;
	private static final Constants instance = new Constants();
	private boolean debug;
	private boolean logFalg;

	public static Constants getInstance() {
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isLogFalg() {
		return logFalg;
	}

	public void setLogFalg(boolean logFalg) {
		this.logFalg = logFalg;
	}
}
