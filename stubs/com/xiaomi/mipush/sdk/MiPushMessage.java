package com.xiaomi.mipush.sdk;

/** Stand-in for a Xiaomi push message. */
public class MiPushMessage {
}
