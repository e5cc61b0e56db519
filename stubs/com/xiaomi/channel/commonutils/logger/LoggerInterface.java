package com.xiaomi.channel.commonutils.logger;

/** Stand-in for Xiaomi push SDK's logger hook. */
public interface LoggerInterface {
	void setTag(String tag);

	void log(String content, Throwable t);

	void log(String content);
}
