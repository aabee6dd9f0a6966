/* Stand-in for MiPush's Constants, under the shrunk names the code calls: a() = use the official server,
   c() = use the sandbox server. There is no MiPush server here, so both do nothing. */
package com.xiaomi.mipush.sdk;

public class Constants {

	public static void a() {
	}

	public static void c() {
	}
}
