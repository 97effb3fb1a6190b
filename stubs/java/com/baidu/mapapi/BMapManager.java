/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the map engine.
 * The stand-in has no engine to run: init takes any key (none is checked or made), start and stop succeed. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
