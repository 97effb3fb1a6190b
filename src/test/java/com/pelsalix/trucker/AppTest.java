package com.pelsalix.trucker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.pelsalix.trucker.config.Global;
import com.pelsalix.trucker.home.MainActivity;
import com.pelsalix.trucker.home.PublishEmptyActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/** Starts the stand-in server on stubs/data for each test, with the driver at Guangzhou. */
public abstract class AppTest {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer(new File(dataDir()));
		Global.URL = server.start();
		Global.map_lat = 23.1291;
		Global.map_lng = 113.2644;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected String dataDir() {
		return "stubs/data";
	}

	protected Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** What the sign-in screen (outside this app) would store. */
	protected void signIn() {
		context().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("uid", "7").putString("deviceid", "dev-7").putInt("status", 1).commit();
	}

	protected MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PublishEmptyActivity publish = publish(main);
		waitFor(() -> ((ViewPager) publish.findViewById(R.id.vp)).getAdapter() != null
				|| !publish.findViewById(R.id.rl_pager).isShown());
		return main;
	}

	protected PublishEmptyActivity publish(MainActivity main) {
		return (PublishEmptyActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the main looper until the condition holds, while network threads answer. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}
}
