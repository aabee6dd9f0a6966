/* Stand-in for the AMap map SDK's MapsInitializer: keeps the cache folder the code sets; there is no map engine to start. */
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public class MapsInitializer {

	public static String sdcardDir;

	public static void initialize(Context context) throws RemoteException {
	}
}
