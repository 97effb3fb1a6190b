/*
 * Gives every screen test a shared base. Before each test it starts an ApiServer over the
 * stubs/data folder, points Global.URL at it and fixes the device position. After each test it
 * stops the server. launch builds MainActivity, then waits until the hosted PublishEmptyActivity
 * has either filled its banner pager or hidden the banner, so later checks see a settled screen.
 * pickThrough drives a province/city picker from click to result, and waitFor drains the main
 * looper while network threads answer.
 */
package com.pelsalix.trucker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pelsalix.trucker.config.Global;
import com.pelsalix.trucker.home.MainActivity;
import com.pelsalix.trucker.home.PublishEmptyActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/** Starts the stand-in server on stubs/data for each test, with the driver at Guangzhou. */
public abstract class AppTest {
	/**
	 * Replaced in every test by startServer; a test may stop it and start another, as long as the
	 * field ends up holding the running one for stopServer.
	 */
	protected ApiServer server;
	/**
	 * Null unless launch ran in the current test, so lifecycle steps through it need launch first.
	 */
	protected ActivityController<MainActivity> controller;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(new File("stubs/data"));
		// Global.URL is static and must be reassigned after each start; a test that restarts the
		// server repeats this.
		Global.URL = server.start();
		// Tests compare map centres and route extras against these same numbers, 23.1291 and
		// 113.2644.
		Global.map_lat = 23.1291;
		Global.map_lng = 113.2644;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** What the sign-in screen (outside this app) would store. */
	protected void signIn() {
		// commit writes synchronously, so the values are stored before the activity under test
		// reads them; uid "7" is what the publishing tests expect back.
		context().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("uid", "7").putString("deviceid", "dev-7").putInt("status", 1).commit();
	}

	protected MainActivity launch() {
		// setup() takes the activity through create, start, postCreate, resume and visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		PublishEmptyActivity publish = publish(main);
		// Either outcome ends the wait: a non-null adapter means ads arrived, and a hidden
		// rl_pager means none apply; waiting on only one would time out in the other case.
		waitFor(() -> ((ViewPager) publish.findViewById(R.id.vp)).getAdapter() != null
				|| !publish.findViewById(R.id.rl_pager).isShown());
		return main;
	}

	protected PublishEmptyActivity publish(MainActivity main) {
		// The publish screen is a child hosted by MainActivity's LocalActivityManager, so it is
		// read from there; callers fetch it again after navigation instead of keeping it.
		return (PublishEmptyActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks the screen's view, runs the picker that it started, and hands the picker's answer back. */
	protected Intent pickThrough(Activity screen, int viewId, String first, String second) throws Exception {
		screen.findViewById(viewId).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		// Robolectric keeps plain starts apart from starts for result, so the plain entry is
		// removed too; later getNextStartedActivity checks then see only newer starts.
		shadowOf(screen).getNextStartedActivity(); // consumed here
		// The picker class is read from the started intent, so one helper serves every picker;
		// passing the intent gives the picker its extras.
		Activity picker = Robolectric.buildActivity(
				Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
		clickItem(picker.findViewById(R.id.address_pro_list), first);
		clickItem(picker.findViewById(R.id.address_city_list), second);
		// The second choice must finish the picker, or there is no result to hand back.
		assertTrue(picker.isFinishing());
		Intent answer = shadowOf(picker).getResultIntent();
		// A screen with no parent gets the result on itself. A child of an activity group gets it
		// through its parent.
		if (screen.getParent() == null) {
			shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), answer);
		} else { // as the system does for a child of an ActivityGroup: to the group, with the child's id
			// dispatchActivityResult is not public API, so it is called by reflection; the group
			// finds the child by the id string passed first.
			ReflectionHelpers.callInstanceMethod(screen.getParent(), "dispatchActivityResult",
					ClassParameter.from(String.class, "PublishEmptyActivity"), ClassParameter.from(int.class, started.requestCode),
					ClassParameter.from(int.class, shadowOf(picker).getResultCode()), ClassParameter.from(Intent.class, answer),
					ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		}
		// Runs whatever the result handling posted, so callers see updated views.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the request rather than the answer, so callers can check which picker class was
		// started.
		return started.intent;
	}

	/** Clicks a dialog's button; the dialog hands the click on through its handler. */
	protected static void clickButton(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		// Idles so the handler and anything it posts run before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Compares with equals against each adapter item, so items must be plain Strings. The first
	 * match is clicked, with a null view and the position as id.
	 */
	private static void clickItem(ListView list, String item) {
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// An item that is missing fails the test at once, instead of leaving the picker open.
		throw new AssertionError(item + " not listed");
	}

	/** Runs the main looper until the condition holds, while network threads answer. */
	protected static void waitFor(BooleanSupplier condition) {
		// At most 200 rounds of 25 ms, about 5 s, ending early once the condition holds; the sleep
		// gives other threads time to post their answers.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle and check, so an answer posted during the final sleep still counts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}
}
