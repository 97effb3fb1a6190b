/*
 * Lays its children side by side, each exactly as wide as this view, and moves between them by
 * scrolling its own content. The scrolling is animated by hand: snapToScreen starts a Scroller,
 * and the slide runnable applies one step every 16 ms until it is done.
 */
package com.pelsalix.trucker.menuview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向排开的若干屏，每屏与本视图等宽；snapToScreen 滑到指定一屏。
 * 打开时显示第 1 屏（主体），第 0 屏是菜单。
 */
public class SlidingMenuView extends ViewGroup {
	private final Scroller scroller;
	private int currentScreen = 1;

	public SlidingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Jumps to currentScreen only while no slide is running, so a relayout in the middle of a
		// slide does not cut the animation short.
		if (scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	public void snapToScreen(int whichScreen) {
		// The target is clamped to an existing screen. With width 480 at scroll 480,
		// snapToScreen(0) gives dx -480 and a 480 ms slide.
		currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = currentScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		post(slide);
	}

	/** Moves one frame of the slide, until the scroller is done. */
	private final Runnable slide = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postDelayed(this, 16);
			}
		}
	};
}
