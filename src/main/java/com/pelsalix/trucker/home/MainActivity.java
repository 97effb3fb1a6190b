/*
 * Lays out the sliding menu and runs the empty-truck screen inside this activity group. The
 * embedded screen's decor view goes into the body area, so menu and body share one window.
 */
package com.pelsalix.trucker.home;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelsalix.trucker.R;
import com.pelsalix.trucker.menuview.SlidingMenuView;

/**
 * 启动界面：第 0 屏是菜单，第 1 屏承载发布空车界面
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup {
	/** 发布空车界面在字段初始化时读取，所以要在它创建之前赋值 */
	public static SlidingMenuView slidingMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		slidingMenuView = (SlidingMenuView) findViewById(R.id.sliding_menu_view);
		// The id "PublishEmptyActivity" names the embedded activity in the local manager.
		View body = getLocalActivityManager().startActivity("PublishEmptyActivity",
				new Intent(this, PublishEmptyActivity.class)).getDecorView();
		((ViewGroup) findViewById(R.id.sliding_body)).addView(body);
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Screen 1 is the body, so the home button slides the menu out of view.
				slidingMenuView.snapToScreen(1);
			}
		});
	}
}
