/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry): a result type that the search listener names; the stand-in never answers with one. */
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
