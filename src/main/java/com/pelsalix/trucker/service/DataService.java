/*
 * Wraps each server action as one form POST. args adds the shared fields, each public method adds
 * its own, and request sends them through NetAide and unwraps the reply. Calls block, and network
 * or parsing failures are thrown to the caller rather than turned into null.
 */
package com.pelsalix.trucker.service;

import android.content.Context;

import com.pelsalix.trucker.been.DingWeiAddress;
import com.pelsalix.trucker.been.GetOrder;
import com.pelsalix.trucker.been.GuangGaoListpage;
import com.pelsalix.trucker.been.OrderDetails;
import com.pelsalix.trucker.config.Global;
import com.pelsalix.trucker.util.Md5;
import com.pelsalix.trucker.util.NetAide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器接口；每个方法都在网络线程调用，服务器拒绝时返回 null
 */
public class DataService {
	/** 调用方传入自己的 Context；请求只用 Global 中的配置 */
	public DataService(Context context) {
	}

	/** 某省市的广告，"0" 表示不限 */
	public List<GuangGaoListpage> getGuanggaoList(String province, String city) throws Exception {
		NetAide.HttpArgs ha = args("C10001");
		ha.put("province", province);
		ha.put("city", city);
		JSONArray data = (JSONArray) request(ha);
		// An empty array is also reported as null, so callers handle a single case for no ads.
		if (data == null || data.length() == 0) {
			return null;
		}
		List<GuangGaoListpage> list = new ArrayList<GuangGaoListpage>();
		for (int i = 0; i < data.length(); i++) {
			list.add(new GuangGaoListpage(data.getJSONObject(i)));
		}
		return list;
	}

	/** 货单详情 */
	public OrderDetails getOrderInof(String id) throws Exception {
		NetAide.HttpArgs ha = args("C10011");
		ha.put("id", id);
		JSONObject data = (JSONObject) request(ha);
		return data == null ? null : new OrderDetails(data);
	}

	/** 以当前司机和位置抢单 */
	public GetOrder getOrderS(String id) throws Exception {
		NetAide.HttpArgs ha = args("C10012");
		ha.put("id", id);
		ha.put("uid", Global.uid);
		// The position goes as decimal text, for example 23.5 as "23.5"; before any fix it is
		// "0.0".
		ha.put("map_lat", Global.map_lat + "");
		ha.put("map_lng", Global.map_lng + "");
		JSONObject data = (JSONObject) request(ha);
		return data == null ? null : new GetOrder(data);
	}

	/** 地址解析为经纬度 */
	public DingWeiAddress getDWlat(String address) throws Exception {
		NetAide.HttpArgs ha = args("C10030");
		ha.put("address", address);
		JSONObject data = (JSONObject) request(ha);
		return data == null ? null : new DingWeiAddress(data);
	}

	private NetAide.HttpArgs args(String action) {
		String time = System.currentTimeMillis() + "";
		NetAide.HttpArgs ha = new NetAide.HttpArgs();
		ha.put("a", action);
		ha.put("m", Global.API);
		ha.put("time", time);
		// skey is the MD5 of the same millisecond time string sent beside it, so each request
		// carries a fresh pair.
		ha.put("skey", Md5.getMD5Str(time));
		return ha;
	}

	/** status 为 1 时返回 data，否则 null */
	private Object request(NetAide.HttpArgs ha) throws Exception {
		JSONObject jo = new JSONObject(NetAide.getJSONByPara(ha));
		// Each caller's cast expects an array for ads and an object otherwise; data of another
		// shape throws ClassCastException.
		return jo.optInt("status") == 1 ? jo.opt("data") : null;
	}
}
