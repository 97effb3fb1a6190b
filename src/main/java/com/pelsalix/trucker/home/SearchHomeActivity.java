/*
 * Lets the driver pick a destination province and city through GetProActivity2 and type a street.
 * The combined address is geocoded on the NetAide pool, and on success SearchLineActivity opens
 * with start and end coordinates. The start is always the current Global.map_lat/map_lng, so
 * before the first location fix it is 0.0,0.0. pro and city come only from onActivityResult, and
 * the search will not run until both are set.
 */
package com.pelsalix.trucker.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsalix.trucker.R;
import com.pelsalix.trucker.activitys.BaseActivity;
import com.pelsalix.trucker.been.DingWeiAddress;
import com.pelsalix.trucker.config.Global;
import com.pelsalix.trucker.util.MUtils;
import com.pelsalix.trucker.util.NetAide;
import com.pelsalix.trucker.util.Utils;

/**
 * 查路线：起点是司机当前位置，终点是所选省市加街道，解析后打开路线界面
 */
public class SearchHomeActivity extends BaseActivity {
	/**
	 * Request code sent to the picker and checked again in onActivityResult.
	 */
	private static final int REQUEST_SORT_ADDRE = 20;
	private Button endButton;
	private EditText streetEdit;
	private String pro, city;
	private DingWeiAddress item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_home);
		endButton = (Button) findViewById(R.id.homes_woyaozhaoche);
		streetEdit = (EditText) findViewById(R.id.homes_yuyue);
		((TextView) findViewById(R.id.tv_qidian)).setText("我的位置 " + Global.map_lat + "," + Global.map_lng);
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.homes_head_lbtn:
			finish();
			break;
		case R.id.homes_woyaozhaoche:
			MUtils.startActivityForResult(this, GetProActivity2.class, REQUEST_SORT_ADDRE);
			break;
		case R.id.homes_sousuo:
			if (TextUtils.isEmpty(pro) || TextUtils.isEmpty(city)) {
				MUtils.toast(this, "请选择终点省市");
			} else if (Utils.isNetworkAvailable(this)) {
				// Picking 广东 and 广州 and typing " 天河路 " sends "广东广州天河路"; the street may be empty.
				final String address = pro + city + streetEdit.getText().toString().trim();
				Utils.showProgressDialog(this, R.string.please_wait, R.string.loading_data);
				NetAide.execute(new Runnable() {
					public void run() {
						// Cleared first so a failed lookup cannot reuse the coordinates of an
						// earlier address.
						item = null;
						try {
							item = service.getDWlat(address);
						} catch (Exception e) {
							Log.e(SearchHomeActivity.class.getSimpleName(), e.getMessage(), e);
						}
						// Sent after the lookup whether it worked or not, so handleMessage chooses
						// between the toast and the route screen.
						handler.sendEmptyMessage(0);
						Utils.dismissProgressDialog();
					}
				});
			} else {
				Utils.showDialog2(this, "您的网络无链接", "提示");
			}
			break;
		}
	}

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (item == null) {
				MUtils.toast(SearchHomeActivity.this, "无法定位该地址");
				return;
			}
			Bundle bundle = new Bundle();
			// Coordinates travel as strings, which SearchLineActivity parses back with
			// Double.parseDouble.
			bundle.putString("smap_lat", Global.map_lat + "");
			bundle.putString("smap_lng", Global.map_lng + "");
			bundle.putString("emap_lat", item.getLatString() + "");
			bundle.putString("emap_lng", item.getLondString() + "");
			MUtils.startActivity(SearchHomeActivity.this, SearchLineActivity.class, bundle);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker's result 21 with data counts; backing out of the picker keeps the
		// previous choice.
		if (requestCode == REQUEST_SORT_ADDRE && resultCode == 21 && data != null) {
			pro = data.getStringExtra("pro");
			city = data.getStringExtra("city");
			endButton.setText(pro + " " + city);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
