/*
 * Exercises the map screen where a place is chosen. It opens on the fixed device position with the
 * address found there, split into province/city and street. Dragging or a street search moves the
 * map and refreshes the address, and a province/city pick recentres it. Confirming returns the
 * place as result extras, and pause and resume switch the location overlay. open waits for the
 * street field to fill, which marks the first address lookup as answered.
 */
package com.pelsalix.trucker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.pelsalix.trucker.home.ChoseStartEndActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChoseStartEndTest extends AppTest {
	/**
	 * Kept so tests can drive lifecycle steps such as pause and resume.
	 */
	private ActivityController<ChoseStartEndActivity> picker;
	private ChoseStartEndActivity screen;
	private MapView map;

	@Before
	public void open() {
		picker = Robolectric.buildActivity(ChoseStartEndActivity.class).setup();
		screen = picker.get();
		map = screen.findViewById(R.id.bmapViewse);
		// The street field stays empty until the first lookup answers; without this wait, tests
		// would race it.
		waitFor(() -> !text(R.id.home_yuyue).isEmpty());
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The map's centre, in microdegrees. */
	private GeoPoint centre() {
		// Maps the view's middle pixel back to a GeoPoint, so the map must already be laid out
		// with a nonzero size.
		return map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2);
	}

	private void assertCentre(double lat, double lng) {
		// Tolerance of 100 microdegrees: 23.1291 becomes 23129100, and centres from 23129000 to
		// 23129200 pass.
		assertEquals(lat * 1e6, centre().getLatitudeE6(), 100);
		assertEquals(lng * 1e6, centre().getLongitudeE6(), 100);
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are both now; only the action and the position matter to the
		// map.
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void enter() {
		EditText street = screen.findViewById(R.id.home_yuyue);
		// Both down and up are sent, as a real key press would send them.
		street.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		street.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void opensOnTheDevicesPlaceWithItsAddressSplit() {
		assertCentre(23.1291, 113.2644);
		// The bubble shows the address unbroken. The two fields split it: province and city joined
		// by a space, then the rest.
		assertEquals("广东省广州市越秀区府前路1号", text(R.id.map_bubbleText));
		assertEquals("广东省 广州市", text(R.id.home_woyaozhaoche));
		assertEquals("越秀区府前路1号", text(R.id.home_yuyue));
	}

	@Test
	public void draggingHidesTheBubbleAndReleaseShowsTheAddressUnderThePin() {
		// Starts at the middle; moving 100 pixels left drags the centre onto another district.
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The bubble hides on touch-down, before any move.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, screen.findViewById(R.id.map_bubbleText).getVisibility());
		touch(MotionEvent.ACTION_MOVE, x - 100, y);
		touch(MotionEvent.ACTION_UP, x - 100, y);
		// The address under the new centre comes back asynchronously, so the test waits on the
		// bubble text.
		waitFor(() -> text(R.id.map_bubbleText).startsWith("广东省广州市天河区"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.map_bubbleText).getVisibility());
		assertEquals("天河区体育西路191号", text(R.id.home_yuyue));
	}

	@Test
	public void enterInTheStreetFieldMovesTheMapToTheAddress() {
		((EditText) screen.findViewById(R.id.home_yuyue)).setText("天河区");
		enter();
		// After a search, the bubble shows province and city with a space, then the district,
		// unlike the unbroken address shown on opening.
		waitFor(() -> "广东省 广州市天河区".equals(text(R.id.map_bubbleText)));
		assertCentre(23.1357, 113.3210);
	}

	@Test
	public void searchNeedsAStreetAndAPlaceTheServerKnows() throws Exception {
		((EditText) screen.findViewById(R.id.home_yuyue)).setText("");
		// An empty street is turned away with a toast before any request.
		enter();
		assertEquals("请输入地址后搜索", ShadowToast.getTextOfLatestToast());
		pickThrough(screen, R.id.home_woyaozhaoche, "西藏自治区", "拉萨市");
		((EditText) screen.findViewById(R.id.home_yuyue)).setText("城关区");
		enter();
		// After the failed search ends, the centre is still the device position, so a failed
		// search leaves the map where it was.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertCentre(23.1291, 113.2644);
	}

	@Test
	public void pickedProvinceAndCityMoveTheMap() throws Exception {
		pickThrough(screen, R.id.home_woyaozhaoche, "浙江省", "杭州市");
		assertEquals("浙江省 杭州市", text(R.id.home_woyaozhaoche));
		// A new province and city pick clears the street field.
		assertEquals("", text(R.id.home_yuyue));
		// The map moves asynchronously after the pick; the wait watches latitude alone, then both
		// axes are checked.
		waitFor(() -> Math.abs(centre().getLatitudeE6() - 30274100) < 100);
		assertCentre(30.2741, 120.1551);
	}

	@Test
	public void confirmReturnsThePlaceAndBackCloses() {
		screen.findViewById(R.id.home_head_rbtn).performClick();
		assertEquals(ChoseStartEndActivity.BACK_ADDR_RESPONSE, shadowOf(screen).getResultCode());
		// All six extras are strings, including lat and lon, and the province and city also come
		// back separately as pros and citys.
		Intent answer = shadowOf(screen).getResultIntent();
		assertEquals("广东省 广州市|越秀区府前路1号|广东省|广州市|23.1291|113.2644",
				String.join("|", answer.getStringExtra("pro"), answer.getStringExtra("city"), answer.getStringExtra("pros"),
						answer.getStringExtra("citys"), answer.getStringExtra("lat"), answer.getStringExtra("lon")));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void confirmWithoutProvinceAndCityAsksForThem() {
		((TextView) screen.findViewById(R.id.home_woyaozhaoche)).setText("");
		screen.findViewById(R.id.home_head_rbtn).performClick();
		assertEquals("请按左下角绿色按钮选择省市！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.home_head_lbtn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pauseAndResumeSwitchLocationAndCompass() {
		// Read by reflection because the overlay is held in a private field.
		MyLocationOverlay location = ReflectionHelpers.getField(screen, "mLocationOverlay");
		assertTrue(location.isMyLocationEnabled() && location.isCompassEnabled());
		picker.pause();
		assertFalse(location.isMyLocationEnabled() || location.isCompassEnabled());
		picker.resume();
		assertTrue(location.isMyLocationEnabled() && location.isCompassEnabled());
	}
}
