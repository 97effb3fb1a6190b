/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the engine's error callbacks. */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
