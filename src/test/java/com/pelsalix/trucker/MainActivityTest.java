/*
 * Checks that launching places the publish screen inside MainActivity's sliding body, with the
 * menu scrolled away.
 */
package com.pelsalix.trucker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelsalix.trucker.home.MainActivity;
import com.pelsalix.trucker.home.PublishEmptyActivity;
import com.pelsalix.trucker.menuview.SlidingMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
	@Test
	public void launcherShowsThePublishScreenInTheBodyWithTheMenuOffScreen() {
		MainActivity main = launch();
		PublishEmptyActivity publish = publish(main);
		SlidingMenuView sliding = main.findViewById(R.id.sliding_menu_view);
		View body = main.findViewById(R.id.sliding_body);
		// The child activity's decor view is attached directly to sliding_body.
		assertEquals(body, publish.getWindow().getDecorView().getParent());
		assertTrue(publish.findViewById(R.id.searchempty_search).isShown());
		assertTrue(sliding.getWidth() > 0);
		// A scroll equal to the body's left edge means the menu part sits outside the visible
		// area.
		assertEquals(body.getLeft(), sliding.getScrollX());
	}
}
