/*
 * Holds one static flag shared between screens; it starts false.
 */
package com.pelsalix.trucker.home;

/**
 * 首页不在本应用中；这里只保留发布空车界面设置的标志：该界面显示时为 true
 */
public class HomeActivity {
	public static boolean isHome;
}
