/*
 * Copies a fixed set of order fields out of the server's JSON object into final strings at
 * construction, so later reads never touch the JSON again. Screens join the province, city and
 * address parts into one line, and they choose between the subscribe flag and start_date for the
 * pickup time.
 */
package com.pelsalix.trucker.been;

import org.json.JSONObject;

/** 货单详情；subscribe 为 "0" 是即时单，否则是预约单 */
public class OrderDetails {
	private final String id, subscribe, dateline, start_date, ftype, stype, price;
	private final String start_province, start_city, start_address;
	private final String end_province, end_city, end_address;

	public OrderDetails(JSONObject jo) {
		// optString turns a missing key into an empty string, so no getter returns null. A value
		// that is not a string comes back as its text, for example the number 120 as "120".
		id = jo.optString("id");
		subscribe = jo.optString("subscribe");
		dateline = jo.optString("dateline");
		start_date = jo.optString("start_date");
		ftype = jo.optString("ftype");
		stype = jo.optString("stype");
		price = jo.optString("price");
		start_province = jo.optString("start_province");
		start_city = jo.optString("start_city");
		start_address = jo.optString("start_address");
		end_province = jo.optString("end_province");
		end_city = jo.optString("end_city");
		end_address = jo.optString("end_address");
	}

	public String getId() {
		return id;
	}

	public String getSubscribe() {
		return subscribe;
	}

	public String getDateline() {
		return dateline;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getFtype() {
		return ftype;
	}

	public String getStype() {
		return stype;
	}

	public String getPrice() {
		return price;
	}

	public String getStart_province() {
		return start_province;
	}

	public String getStart_city() {
		return start_city;
	}

	public String getStart_address() {
		return start_address;
	}

	public String getEnd_province() {
		return end_province;
	}

	public String getEnd_city() {
		return end_city;
	}

	public String getEnd_address() {
		return end_address;
	}
}
