/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): the answer of a reverse geocode. */
package com.baidu.mapapi;

public class MKAddrInfo {
	public String strAddr;
	public GeoPoint geoPt;
}
