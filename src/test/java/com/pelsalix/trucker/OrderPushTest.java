/*
 * Simulates pushes by broadcasting two actions: one carries a bare order id, the other a JSON
 * message. The tests then follow what MainActivity does: grabbing an order and opening its
 * details, showing order or location dialogs, speaking the order, and refusing signed-out drivers
 * or unknown orders. Server answers arrive on other threads, so checks wait through waitFor.
 */
package com.pelsalix.trucker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.pelsalix.trucker.home.MainActivity;
import com.pelsalix.trucker.home.OrderDetailsActivity;
import com.pelsalix.trucker.home.SearchLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderPushTest extends AppTest {
	private void pushOrderId(String id) {
		// Only orderid is sent; the outcome depends on the server's answer for that id.
		context().sendBroadcast(new Intent("com.pelsalix.id").putExtra("orderid", id));
	}

	private void pushMessage(String json) {
		// The JSON goes in the extra named s; here an id alone is an order, and an id with map_lat
		// and map_lng is a location.
		context().sendBroadcast(new Intent("com.pelsalix.msg").putExtra("s", json));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The screen's own dialog, once shown (a progress dialog may come first). */
	private static Dialog messageDialog() {
		// The dailog_tv view is the match, so a progress dialog shown first is skipped.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dailog_tv) != null);
		return ShadowDialog.getLatestDialog();
	}

	private Intent nextStarted(MainActivity main) {
		// peek waits without consuming, so the following get still returns the intent.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void pushedOrderIdIsGrabbedAndItsDetailsOpen() {
		signIn();
		MainActivity main = launch();
		pushOrderId("1002");
		Intent details = nextStarted(main);
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1002", details.getStringExtra("id"));
		// Built from the started intent, so the id extra decides what the details screen loads.
		OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
		TextView price = screen.findViewById(R.id.price);
		// All fields come from one response, so waiting on the price is enough for the rest.
		waitFor(() -> price.getText().length() > 0);
		assertEquals("1500元", price.getText().toString());
		assertEquals("浙江省杭州市上城区解放东路18号", ((TextView) screen.findViewById(R.id.start)).getText().toString());
		assertEquals("上海市上海市浦东新区世纪大道100号", ((TextView) screen.findViewById(R.id.end)).getText().toString());
		assertEquals("2026-12-18 08:30", ((TextView) screen.findViewById(R.id.fhtime)).getText().toString());
		assertEquals("平板货车9.6米", ((TextView) screen.findViewById(R.id.chetype)).getText().toString());
		screen.findViewById(R.id.home_head_lbtn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anOrderGrabbedOnceIsClosedAndAnUnknownOneFails() {
		signIn();
		MainActivity main = launch();
		pushOrderId("1001");
		// The first grab of 1001 succeeds; its intent is consumed here so the final assertNull
		// sees only later starts.
		nextStarted(main);
		pushOrderId("1001");
		// Grabbing the same id again gets the closed message, and 9999 gets the failure message;
		// neither starts a screen.
		waitFor(() -> "很遗憾，该订单已关闭！".equals(ShadowToast.getTextOfLatestToast()));
		pushOrderId("9999");
		waitFor(() -> "很遗憾，抢单失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void pushedLocationOffersTheRouteFromTheDriver() {
		MainActivity main = launch();
		pushMessage("{\"id\":\"1003\",\"map_lat\":\"23.1357\",\"map_lng\":\"113.321\"}");
		Dialog dialog = messageDialog();
		assertEquals("货主给你发送了他的位置", text(dialog, R.id.dailog_tv));
		dialog.findViewById(R.id.dailog_ok).performClick();
		assertFalse(dialog.isShowing());
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchLineActivity.class.getName(), route.getComponent().getClassName());
		// Start is the device position set in AppTest and end is the pushed point, all as strings.
		assertEquals("23.1291|113.2644|23.1357|113.321", String.join("|", route.getStringExtra("smap_lat"),
				route.getStringExtra("smap_lng"), route.getStringExtra("emap_lat"), route.getStringExtra("emap_lng")));
		SearchLineActivity line = Robolectric.buildActivity(SearchLineActivity.class, route).setup().get();
		MapView map = line.findViewById(R.id.bmapViewl);
		// The route overlay is added once the route answer arrives.
		waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof RouteOverlay));

		// A second location push opens a new dialog, found by identity because it shares the first
		// dialog's layout; cancel closes it and starts nothing.
		pushMessage("{\"id\":\"1003\",\"map_lat\":\"30\",\"map_lng\":\"120\"}");
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.dailog_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void pushedOrderIsSpokenShownAndGrabbed() {
		// Signed in, so OK on the dialog goes straight to grabbing.
		signIn();
		MainActivity main = launch();
		pushMessage("{\"id\":\"1001\"}");
		Dialog dialog = messageDialog();
		assertEquals("即时货单信息", text(dialog, R.id.dailog_tv));
		assertEquals("广东省广州市天河区体育西路191号", text(dialog, R.id.tv_qd));
		assertEquals("广东省深圳市福田区福中三路1号", text(dialog, R.id.tv_zd));
		assertEquals("即时单", text(dialog, R.id.tv_fhtime));
		assertEquals("厢式货车4.2米", text(dialog, R.id.tv_type));
		assertEquals("800元", text(dialog, R.id.tv_price));
		// Speech is observed through log lines under the SynthesizerPlayer tag, and only its start
		// is compared.
		String spoken = ShadowLog.getLogsForTag("SynthesizerPlayer").get(0).msg;
		assertTrue(spoken, spoken.startsWith("即时货单信息,起点,广东省广州市天河区体育西路191号,终点,广东省深圳市"));
		dialog.findViewById(R.id.dailog_ok).performClick();
		assertEquals("1001", nextStarted(main).getStringExtra("id"));
	}

	@Test
	public void pushedOrderAsksUnsignedDriversToSignInAndCancelCloses() {
		launch();
		pushMessage("{\"id\":\"1002\"}");
		Dialog dialog = messageDialog();
		assertEquals("预约货单信息", text(dialog, R.id.dailog_tv));
		assertEquals("2026-12-18 08:30", text(dialog, R.id.tv_fhtime));
		dialog.findViewById(R.id.dailog_ok).performClick();
		// Signed out, OK raises the sign-in alert and leaves the order dialog open, so cancel can
		// still close it.
		assertEquals("你还未登录，请登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		dialog.findViewById(R.id.dailog_cancel).performClick();
		assertFalse(dialog.isShowing());
		pushMessage("{\"id\":\"9999\"}");
		// A push for an unknown id ends in this toast instead of a dialog.
		waitFor(() -> "......！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
