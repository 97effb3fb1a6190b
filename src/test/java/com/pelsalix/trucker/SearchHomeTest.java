/*
 * Covers the route search opened from the publish screen's search button. The start is the device
 * position, and the end is a picked province and city plus an optional street. When the server can
 * place the end, SearchLineActivity opens with both coordinate pairs.
 */
package com.pelsalix.trucker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsalix.trucker.home.MainActivity;
import com.pelsalix.trucker.home.SearchHomeActivity;
import com.pelsalix.trucker.home.SearchLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchHomeTest extends AppTest {
	private SearchHomeActivity openSearch() {
		MainActivity main = launch();
		publish(main).findViewById(R.id.home_sousuo).performClick();
		// The start shows up on MainActivity because the publish screen runs as its child.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchHomeActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SearchHomeActivity.class, started).setup().get();
	}

	@Test
	public void searchOpensTheRouteFromTheDriverToTheGeocodedEnd() throws Exception {
		SearchHomeActivity search = openSearch();
		// The start field shows the fixed device coordinates as lat,lng.
		assertTrue(((TextView) search.findViewById(R.id.tv_qidian)).getText().toString().contains("23.1291,113.2644"));
		pickThrough(search, R.id.homes_woyaozhaoche, "广东省", "广州市");
		assertEquals("广东省 广州市", ((TextView) search.findViewById(R.id.homes_woyaozhaoche)).getText().toString());
		((EditText) search.findViewById(R.id.homes_yuyue)).setText("天河区体育西路");
		search.findViewById(R.id.homes_sousuo).performClick();
		// The end is placed off the main thread, so the start comes later.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent route = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchLineActivity.class.getName(), route.getComponent().getClassName());
		// The end coordinates are where the server places that street.
		assertEquals("23.1291|113.2644|23.1357|113.321", String.join("|", route.getStringExtra("smap_lat"),
				route.getStringExtra("smap_lng"), route.getStringExtra("emap_lat"), route.getStringExtra("emap_lng")));
		search.findViewById(R.id.homes_head_lbtn).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchNeedsAnEndThatTheServerCanPlace() throws Exception {
		SearchHomeActivity search = openSearch();
		search.findViewById(R.id.homes_sousuo).performClick();
		// With no end picked, the search is refused at once.
		assertEquals("请选择终点省市", ShadowToast.getTextOfLatestToast());
		pickThrough(search, R.id.homes_woyaozhaoche, "西藏自治区", "拉萨市");
		search.findViewById(R.id.homes_sousuo).performClick();
		// The server cannot place this city, so a toast appears and nothing is started.
		waitFor(() -> "无法定位该地址".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
