/*
 * Draws a driving route between two points passed as string extras. onCreate registers the shared
 * map manager with this activity, centres the map on the start and asks MKSearch for a driving
 * route. The answer arrives later in RouteListener, which adds the first route of the first plan
 * as an overlay. All four extras must be present and numeric, or parsing throws and the screen
 * fails to open.
 */
package com.pelsalix.trucker.home;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.pelsalix.trucker.R;
import com.pelsalix.trucker.activitys.BMapApiDemoApp;
import com.pelsalix.trucker.util.MUtils;

/**
 * 驾车路线：从 smap_lat/smap_lng 到 emap_lat/emap_lng，在地图上画出路线
 */
public class SearchLineActivity extends MapActivity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_line);
		BMapApiDemoApp app = (BMapApiDemoApp) getApplication();
		// Uses the manager built in BMapApiDemoApp.onCreate, so the application class must be
		// BMapApiDemoApp.
		super.initMapActivity(app.mBMapMan);
		mMapView = (MapView) findViewById(R.id.bmapViewl);
		MKPlanNode start = node("smap_lat", "smap_lng");
		MKPlanNode end = node("emap_lat", "emap_lng");
		mMapView.getController().setZoom(11);
		mMapView.getController().animateTo(start.pt);
		MKSearch search = new MKSearch();
		search.init(app.mBMapMan, new RouteListener());
		// Only a driving search is issued, which is why every other listener callback is empty;
		// the city arguments are null and the nodes carry only points.
		search.drivingSearch(null, start, null, end);
	}

	/**
	 * Map points take integer micro-degrees. "23.5" becomes 23.5 × 1E6 = 23500000, and the cast
	 * drops any fraction below one micro-degree.
	 */
	private MKPlanNode node(String latKey, String lngKey) {
		MKPlanNode node = new MKPlanNode();
		node.pt = new GeoPoint((int) (Double.parseDouble(getIntent().getStringExtra(latKey)) * 1E6),
				(int) (Double.parseDouble(getIntent().getStringExtra(lngKey)) * 1E6));
		return node;
	}

	private class RouteListener implements MKSearchListener {
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
			if (result == null || iError != 0) {
				MUtils.toast(SearchLineActivity.this, "未找到路线");
				return;
			}
			RouteOverlay routeOverlay = new RouteOverlay(SearchLineActivity.this, mMapView);
			routeOverlay.setData(result.getPlan(0).getRoute(0));
			mMapView.getOverlays().add(routeOverlay);
			// invalidate redraws the map so the new overlay shows at once.
			mMapView.invalidate();
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetRGCShareUrlResult(String url, int iError) {
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}

	public void doClick(View view) {
		finish();
	}
}
