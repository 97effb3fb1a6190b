/*
 * Drives the form for publishing an empty truck inside MainActivity. Start and end places and
 * truck type come from picker screens, and the departure time from a date dialog followed by a
 * time dialog. Send checks sign-in, start, end and time in that order, then posts to the server,
 * whose recorded trucks the tests read. Other tests cover the sliding menu and what resume and
 * pause write into Global and HomeActivity. publish(main) is fetched afresh each time, because the
 * child is looked up from the group.
 */
package com.pelsalix.trucker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsalix.trucker.activitys.LoginPreference;
import com.pelsalix.trucker.config.Global;
import com.pelsalix.trucker.home.GetCheTypeActivity2;
import com.pelsalix.trucker.home.GetProActivity2;
import com.pelsalix.trucker.home.HomeActivity;
import com.pelsalix.trucker.home.MainActivity;
import com.pelsalix.trucker.home.PublishEmptyActivity;
import com.pelsalix.trucker.menuview.SlidingMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishFormTest extends AppTest {
	@Test
	public void startAndEndPlacesComeFromTheProvinceCityPicker() throws Exception {
		MainActivity main = launch();
		PublishEmptyActivity publish = publish(main);
		assertEquals(GetProActivity2.class.getName(),
				pickThrough(publish(main), R.id.ry_startx, "广东省", "广州市").getComponent().getClassName());
		pickThrough(publish(main), R.id.zhongdianp, "上海市", "上海市");
		assertEquals("广东省 广州市", ((Button) publish.findViewById(R.id.qidianp)).getText().toString());
		assertEquals("上海市 上海市", ((Button) publish.findViewById(R.id.zhongdianp)).getText().toString());
		assertEquals(View.GONE, publish.findViewById(R.id.ry_startx).getVisibility());
		assertEquals(View.VISIBLE, publish.findViewById(R.id.ry_start).getVisibility());
		assertEquals(View.VISIBLE, publish.findViewById(R.id.ry_end).getVisibility());
	}

	@Test
	public void truckTypePickerStoresTheDriversType() throws Exception {
		MainActivity main = launch();
		assertEquals(GetCheTypeActivity2.class.getName(),
				pickThrough(publish(main), R.id.ry_typc, "平板货车", "13米").getComponent().getClassName());
		// The type choice is stored in LoginPreference, not only shown on the form.
		assertEquals("平板货车", LoginPreference.getInstance(context()).getFType());
		assertEquals("13米", LoginPreference.getInstance(context()).getSType());
	}

	@Test
	public void departureTimeIsPickedAsDateThenTime() {
		PublishEmptyActivity publish = publish(launch());
		publish.findViewById(R.id.ry_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Compares whole days since the epoch (86400000 ms each) with a slack of one, so a minimum
		// of today passes across midnight.
		assertEquals(day.getTimeInMillis() / 86400000, date.getDatePicker().getMinDate() / 86400000, 1);
		day.add(Calendar.DATE, 2);
		// Two days ahead lies inside the allowed range; Calendar months are 0-based, here and in
		// updateDate alike.
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		clickButton(date, DialogInterface.BUTTON_POSITIVE);
		// Positive accepts the date and brings up the time dialog, whose neutral button accepts
		// the time.
		clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		// Month is shifted by one and nothing is zero-padded, so month index 0 and day 5 give
		// "-1-5"; the time must be HH:mm.
		String expected = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE);
		String shown = ((TextView) publish.findViewById(R.id.tv_timeedt)).getText().toString();
		assertTrue(shown, shown.matches(expected + " \\d\\d:\\d\\d"));
	}

	/** Fills the whole form through its own pickers. */
	private MainActivity filledForm() throws Exception {
		// The start is picked through ry_startx and the end through ry_endx, and the start street
		// goes in qidiana.
		MainActivity main = launch();
		pickThrough(publish(main), R.id.ry_startx, "广东省", "广州市");
		pickThrough(publish(main), R.id.ry_endx, "湖北省", "武汉市");
		pickThrough(publish(main), R.id.ry_typc, "厢式货车", "4.2米");
		PublishEmptyActivity publish = publish(main);
		((EditText) publish.findViewById(R.id.qidiana)).setText("天河区");
		publish.findViewById(R.id.ry_time).performClick();
		// The date dialog is accepted unchanged, so departure falls on its default day.
		clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		return main;
	}

	@Test
	public void publishingSendsTheTruckAndClearsTheForm() throws Exception {
		signIn();
		MainActivity main = filledForm();
		PublishEmptyActivity publish = publish(main);
		// The shown time is read back, so the check does not depend on the clock.
		String time = ((TextView) publish.findViewById(R.id.tv_timeedt)).getText().toString();
		publish.findViewById(R.id.searchempty_search).performClick();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one truck is recorded, and its fields are the posted form values.
		assertEquals(1, server.trucks.size());
		Map<String, String> truck = server.trucks.get(0);
		assertEquals("7", truck.get("uid"));
		assertEquals("广东省|广州市|天河区|湖北省|武汉市|" + time + "|厢式货车|4.2米",
				String.join("|", truck.get("sprovince"), truck.get("scity"), truck.get("saddress"), truck.get("eprovince"),
						truck.get("ecity"), truck.get("starttime"), truck.get("ftype"), truck.get("stype")));
		// After success the time is emptied and the start picker button is shown again.
		assertEquals("", ((TextView) publish.findViewById(R.id.tv_timeedt)).getText().toString());
		assertEquals(View.VISIBLE, publish.findViewById(R.id.ry_startx).getVisibility());
	}

	@Test
	public void publishingIsRefusedWhenTheServerRefuses() throws Exception {
		context().getSharedPreferences("login", 0).edit().putInt("status", 1).commit(); // signed in, but no uid
		// The form passes the local checks, so the toast reports the server's answer, and no truck
		// is recorded.
		PublishEmptyActivity publish = publish(filledForm());
		publish.findViewById(R.id.searchempty_search).performClick();
		waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.trucks.isEmpty());
	}

	@Test
	public void publishingNeedsSignInStartEndAndTime() throws Exception {
		// Each click reports only the first missing item: sign-in, then start, then end, then
		// time.
		MainActivity main = launch();
		PublishEmptyActivity publish = publish(main);
		View send = publish.findViewById(R.id.searchempty_search);
		send.performClick();
		assertEquals("你还未登录，请登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		signIn();
		send.performClick();
		assertEquals("请点击起点选择起点省市", ShadowToast.getTextOfLatestToast());
		// Here the start is picked through qidianp and the end through ry_endx.
		pickThrough(publish(main), R.id.qidianp, "广东省", "广州市");
		send.performClick();
		assertEquals("请点击终点选择终点省市", ShadowToast.getTextOfLatestToast());
		pickThrough(publish(main), R.id.ry_endx, "湖北省", "武汉市");
		send.performClick();
		assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
		assertTrue(server.trucks.isEmpty());
	}

	@Test
	public void menuButtonSlidesTheMenuInAndItsEntrySlidesBack() {
		MainActivity main = launch();
		SlidingMenuView sliding = main.findViewById(R.id.sliding_menu_view);
		// The menu view's full width is the scroll at which the menu is closed.
		int body = sliding.getWidth();
		publish(main).findViewById(R.id.search_head_lbtn).performClick();
		// The slide is animated, so a second of looper time lets it finish; a scroll of 0 means
		// the menu is fully in.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, sliding.getScrollX());
		main.findViewById(R.id.home).performClick();
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(body, sliding.getScrollX());
	}

	@Test
	public void resumeReadsTheDriverAndMarksTheScreenShown() {
		signIn();
		// Cleared first, so the check proves that resume reads the uid from preferences.
		Global.uid = null;
		launch();
		assertEquals("7", Global.uid);
		assertEquals("dev-7", Global.mDeviceID);
		// isHome is static; resume sets it true and pause sets it false.
		assertTrue(HomeActivity.isHome);
		controller.pause();
		assertFalse(HomeActivity.isHome);
	}
}
