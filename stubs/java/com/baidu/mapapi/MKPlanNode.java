/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): a start or end of a route search. */
package com.baidu.mapapi;

public class MKPlanNode {
	public GeoPoint pt;
}
