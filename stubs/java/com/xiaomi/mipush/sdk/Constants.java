/* Stand-in for MiPush's Constants: useOfficial() and useSandbox() choose the official or the sandbox server.
   There is no MiPush server here, so both do nothing. */
package com.xiaomi.mipush.sdk;

public class Constants {

	public static void useOfficial() {
	}

	public static void useSandbox() {
	}
}
