/*
 * Static state that every screen and DataService read directly. All fields start at Java defaults,
 * so the coordinates are 0.0 and the ids are null until something assigns them.
 */
package com.pelsalix.trucker.config;

/**
 * 全局配置与运行时状态
 */
public class Global {
	/** 接口地址：表单 POST 到这里（运行器与测试把它指向 stub.ApiServer） */
	public static String URL = "http://localhost:8080/";
	/** 每个请求的模块参数 m */
	public static final String API = "Api";
	public static String uid;
	public static String mDeviceID;
	/** 设备当前位置，由 BMapApiDemoApp 的定位更新 */
	public static double map_lat;
	public static double map_lng;
}
