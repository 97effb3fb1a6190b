/*
 * Checks the publish screen's ad banner against the server's ad list. It covers the number of
 * pages and dots, image loading, automatic paging with the current dot, hiding when no ad applies,
 * and the alert raised when there is no network.
 */
package com.pelsalix.trucker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsalix.trucker.config.Global;
import com.pelsalix.trucker.home.MainActivity;
import com.pelsalix.trucker.home.PublishEmptyActivity;
import com.pelsalix.trucker.util.NetAide;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import stub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest extends AppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Dots differ only by their image, so a dot is identified by the drawable resource it was
	 * created from.
	 */
	private static int dotOf(ImageView dot) {
		return shadowOf(dot.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bannerShowsTheServersAdsWithTheirImagesAndOneDotEach() {
		PublishEmptyActivity publish = publish(launch());
		ViewPager pager = publish.findViewById(R.id.vp);
		LinearLayout dots = publish.findViewById(R.id.viewGroup);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.rl_pager).getVisibility());
		assertEquals(2, pager.getAdapter().getCount()); // the two ads for everywhere; not the Guangzhou one
		assertEquals(2, dots.getChildCount());
		// The page image arrives after the adapter, so it is awaited on its own; 320 is the
		// intrinsic width of the image served.
		ImageView page = (ImageView) pager.getChildAt(0);
		waitFor(() -> page.getDrawable() != null);
		assertEquals(320, page.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void pagesAdvanceByThemselvesAndTheCurrentDotFollowsEvenWhenTheAdsComeAfterTheFirstTick() throws Exception {
		// Released only after the first banner tick, so the ad answer is bound to come later than
		// it.
		CountDownLatch late = new CountDownLatch(1);
		for (int i = 0; i < 4; i++) { // every thread of NetAide's pool waits, and the ad request with them
			NetAide.execute(() -> {
				try {
					late.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			});
		}
		PublishEmptyActivity publish;
		try {
			// Built directly rather than with launch, because launch would wait for ads that the
			// blocked pool cannot fetch yet.
			publish = publish(Robolectric.buildActivity(MainActivity.class).setup().get());
			Thread.sleep(1500); // the banner's first tick comes 1 s after the screen starts
		} finally {
			// In finally so the pool is released even if setup throws; otherwise its threads would
			// stay blocked.
			late.countDown();
		}
		ViewPager pager = publish.findViewById(R.id.vp);
		LinearLayout dots = publish.findViewById(R.id.viewGroup);
		waitFor(() -> pager.getAdapter() != null);
		// Before any advance, the first dot is the current one.
		assertEquals(R.drawable.switch_current_icon, dotOf((ImageView) dots.getChildAt(0)));
		// Reaching page 1, with the current mark moved from dot 0 to dot 1, shows that paging
		// survived a first tick with no adapter.
		waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(R.drawable.switch_other_icon, dotOf((ImageView) dots.getChildAt(0)));
		assertEquals(R.drawable.switch_current_icon, dotOf((ImageView) dots.getChildAt(1)));
	}

	@Test
	public void noAdsHideTheBanner() throws Exception {
		File data = folder.getRoot();
		// The only ad carries a province and city; as in the first test, such an ad is not shown,
		// so the banner has nothing to show.
		Files.writeString(new File(data, "ads.json").toPath(), "[{\"ad_thumb\":\"a.png\",\"province\":\"广东省\",\"city\":\"广州市\"}]");
		server.stop();
		// A new server on the temporary folder; start returns its address, so Global.URL is set
		// again.
		server = new ApiServer(data);
		Global.URL = server.start();
		PublishEmptyActivity publish = publish(launch());
		assertEquals(View.GONE, publish.findViewById(R.id.rl_pager).getVisibility());
	}

	@Test
	public void noNetworkSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the app reads as no connection; the alert appears during
		// setup itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("您的网络无链接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
