/*
 * Lets the user pick an address on a map and hands it back to the caller as province and city text
 * plus coordinates. Each change of the selected point (start-up, an overlay drop, a text lookup)
 * goes through the single handler. For start-up and overlay drops, message 0 asks for reverse
 * geocoding, and the search listener posts the resulting address back to be split into the
 * province button and the detail field. Pressing Enter in the detail field, or choosing a province
 * and city in GetProActivity2, runs a forward lookup through DataService on a worker thread, whose
 * result returns as message 2. The right header button returns the current values with result code
 * BACK_ADDR_RESPONSE.
 */
package com.pelsalix.trucker.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.pelsalix.trucker.R;
import com.pelsalix.trucker.activitys.BMapApiDemoApp;
import com.pelsalix.trucker.been.DingWeiAddress;
import com.pelsalix.trucker.config.Global;
import com.pelsalix.trucker.service.DataService;
import com.pelsalix.trucker.util.MUtils;
import com.pelsalix.trucker.util.NetAide;
import com.pelsalix.trucker.util.Utils;

import java.util.List;

/**
 * 地图 选择地址界面
 * */

public class ChoseStartEndActivity extends MapActivity {

	private EditText searchedt; // 搜索框
	// 标签
	private TextView desText;
	/**
	 * Result code put on the returned Intent in doClick.
	 */
	public  static final int BACK_ADDR_RESPONSE = 1;
	private List<Overlay> mapOverlays;
	private MyMapOverlay mOverlay;
	/**
	 * Bubble text shown while a reverse-geocode answer is still pending.
	 */
	private String lost_tips;
	/**
	 * Selected point in microdegrees; written by the overlay callback, LocationListener and
	 * message 2, and read by message 0.
	 */
	private GeoPoint pt;
	private DataService service;
	/**
	 * Set either by splitting a reverse-geocoded address or from the picker result, and returned
	 * as "pros" and "citys".
	 */
	private String provice, citystr, addstr;
	private EditText dingweiedt;
	private int index;
	/**
	 * Selection in decimal degrees, returned as the strings "lat" and "lon".
	 */
	private double lLatitude, lLongitude;
	/**
	 * Last forward-lookup result; written on the worker thread and read by the handler in message
	 * 2.
	 */
	private DingWeiAddress item;
	private StringBuffer proviceb, citystrb, addb;
	private Button dingwbtnButton;
	/**
	 * Request code for GetProActivity2; onActivityResult acts only on this code.
	 */
	private static final int REQUEST_SORT_ADDRS = 20;
	private BMapApiDemoApp app;
	private Context context = this;
	
	private MapView mMapView = null;
	private MKSearch mMKSearch;
	
	private BMapManager bMapManager;
	private int point_X;
	private int point_Y;
	//定位图层  
    private MyLocationOverlay mLocationOverlay = null;
	
	public ChoseStartEndActivity() {

		// context already holds this here, because field initializers run before the constructor
		// body.
		service = new DataService(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_start_end);
		dingwbtnButton = (Button) findViewById(R.id.home_woyaozhaoche);
		desText = (TextView) findViewById(R.id.map_bubbleText);
		lost_tips = getResources().getString(R.string.load_tips);
		
		// Must run before the overlay setup and LocationListener, which use mMapView and
		// mMKSearch.
		initMap();
		addMyOverLay();
		// Screen centre, raised 40 pixels: on a 480x800 display this gives (240, 360).
		point_X = getWindowManager().getDefaultDisplay().getWidth() / 2;
		point_Y = getWindowManager().getDefaultDisplay().getHeight() / 2 - 40;
		mOverlay = new MyMapOverlay(point_X, point_Y) {
			@Override
			public void changePoint(GeoPoint newPoint, int type) {
				// Type 1 only hides the bubble; any other type makes newPoint the selection and
				// posts message 0 to geocode it.
				if (type == 1) {// 点击显示气泡
					handler.sendEmptyMessage(MSG_GONE_ADDRESSNAME);// 跳转完毕后，隐藏小气泡
				} else {// 放下显示
					pt = newPoint;
					handler.sendEmptyMessage(0);
				}
			}
		};
		mapOverlays = mMapView.getOverlays();
		if (mapOverlays.size() > 0) {
			mapOverlays.clear();
		}
		mapOverlays.add(mOverlay);

		dingweiedt = (EditText) findViewById(R.id.home_yuyue);
		
		// 点击软键盘搜索监听
		{

			dingweiedt.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Enter raises both a down and an up event, so acting only on ACTION_UP runs
					// one lookup per press; returning false still lets the field handle the key.
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							// 先判断这是这个是否为空
							if (dingwbtnButton.getText().toString().trim() != null && !"".equals(dingwbtnButton.getText().toString().trim()) && dingweiedt.getText().toString().trim() != null  && !"".equals(dingweiedt.getText().toString().trim())) {
								// 更好地接口获取数据
								getDWlat(dingwbtnButton.getText().toString().trim() + dingweiedt.getText().toString().trim());
							} else {
								// Shown when either the province button text or the detail field
								// is blank after trimming.
								MUtils.toast(context, "请输入地址后搜索");
							}
						}
					}
					return false;
				}
			});
		}
		// Centres on the stored coordinates and triggers the first reverse-geocode.
		LocationListener();

	}
	
	/******************************************百度地图方法实现*********************************************/
	
	/**
	 * 初始化地图
	 */
	private final void initMap() {
		// 百度地图初始化
		app = (BMapApiDemoApp) getApplication();
		bMapManager = app.mBMapMan;
		// When the application has no manager, a new one is initialised with the app's key; it is
		// not stored back into app, so onPause and onResume, which use app.mBMapMan, do not start
		// or stop it.
		if (bMapManager == null) {
			bMapManager = new BMapManager(getApplication());
			bMapManager.init(app.mStrKey, new BMapApiDemoApp.MyGeneralListener());
		}
		super.initMapActivity(bMapManager);
		// 初始化MapView
		mMapView = (MapView) findViewById(R.id.bmapViewse);
		mMapView.setVisibility(View.VISIBLE);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);
		mMapView.getController().setZoom(11);//设置地图的缩放比例
		
		//初始化地址解析的模块进行初始化
		mMKSearch = new MKSearch();
		// Reverse-geocode answers reach MySearchListener; only onGetAddrResult acts on them.
		mMKSearch.init(bMapManager, new MySearchListener());

	}
	
	/**
	 * 现实当前位置信息
	 */
	private void addMyOverLay() {
		// 定位覆盖物  
        mLocationOverlay = new MyLocationOverlay(this, mMapView);  
        // 添加定位图层  
        mMapView.getOverlays().add(mLocationOverlay); 
	}
	
	/**
	 * 以全局保存的经纬度作为地图初始中心点
	 */
	private void LocationListener() {
		lLatitude = Global.map_lat;
		lLongitude = Global.map_lng;
		// Example: 39.9 * 1E6 gives 39900000; the int cast truncates toward zero.
		pt = new GeoPoint((int) (lLatitude * 1E6), (int) (lLongitude * 1E6));
		handler.sendEmptyMessage(0);
	}
	
	/****************************************百度地图方法实现结束********************************************/

	/**
	 * 百度检索监听器
	 */
	public class MySearchListener implements MKSearchListener {
		//经纬度  
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// Only result is checked; a non-null result's strAddr is handed to the handler so the
			// views are changed there.
			if (result != null) {//详细信息  
			    Message msg = new Message();
				msg.what = MSG_VIEW_ADDRESSNAME;
				msg.obj = result.strAddr;
				handler.sendMessage(msg);
			}
		}
		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}
		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
		}
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
		}
		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
		}
		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}
		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {			
		}
		@Override
		public void onGetRGCShareUrlResult(String url, int iError) {
		}
	}
	
	
	

	/**
	 * Handler codes; 0 (centre changed) and 2 (lookup finished) are used as plain numbers.
	 */
	public final int MSG_VIEW_LONGPRESS = 10001;
	public final int MSG_VIEW_ADDRESSNAME = 10002;
	public final int MSG_GONE_ADDRESSNAME = 10003;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With no point yet there is nothing to centre on, so the message is ignored.
				if (pt != null) {//地图
					//pt 中心点经纬度
					lLatitude = pt.getLatitudeE6() / 1e6;
					lLongitude = pt.getLongitudeE6() / 1e6;
					
					//反地理编码  
					mMKSearch.reverseGeocode(pt);

					mMapView.getController().animateTo(pt);
					// The loading text stays visible until that address arrives.
					desText.setVisibility(View.VISIBLE);
					desText.setText(lost_tips);
					// 更新图层数据执行刷新后生效
					mMapView.invalidate();
				}
				break;

			case 2:
				// Closes the dialog opened in getDWlat whether or not the lookup produced an item.
				Utils.dismissProgressDialog();
				// Without an item, pt and the coordinates keep their old values; this path shows
				// the typed text instead of reverse-geocoding.
				if (item != null) {
					lLatitude = item.getLatString();
					lLongitude = item.getLondString();
					pt = new GeoPoint((int) (item.getLatString() * 1E6),
							(int) (item.getLondString() * 1E6));
					desText.setText(dingwbtnButton.getText().toString().trim()
							+ dingweiedt.getText().toString().trim());
					mMapView.getController().animateTo(pt);
				}
				break;

			case MSG_VIEW_ADDRESSNAME:
				String addr = (String) msg.obj;
				desText.setText(addr);
				desText.setVisibility(View.VISIBLE);
				proviceb = new StringBuffer();
				citystrb = new StringBuffer();
				addb = new StringBuffer();
				// Fixed split by position: for a 10-character address, characters 0-2 go to
				// province, 3-5 to city and 6-9 to the detail; an address shorter than 4
				// characters leaves the detail empty.
				for (int i = 0; i < addr.length(); i++) {
					if (i < 3) {
						proviceb.append(addr.charAt(i));
					} else if (i < 6) {
						citystrb.append(addr.charAt(i));
					} else {
						addb.append(addr.charAt(i));
					}
				}
				
				provice = proviceb.toString();
				citystr = citystrb.toString();
				addstr = addb.toString();
				// The button shows province and city joined by a space, which doClick later
				// returns as "pro".
				dingwbtnButton.setText(provice + " " + citystr);
				dingweiedt.setText(addstr);
				break;
			case MSG_GONE_ADDRESSNAME:
				desText.setVisibility(View.GONE);
				break;
			}

		};
	};

	/**
	 * 根据地址查询百度地图经纬度
	 * 
	 * @param add
	 */
	private void getDWlat(final String add) {

		// Without a network, only a dialog is shown and no lookup runs.
		if (Utils.isNetworkAvailable(this)) {
			Utils.showProgressDialog(this,
					R.string.please_wait, R.string.loading_data);
			// 网络连接
			NetAide.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs off the main thread. If the lookup throws, item is cleared, so the
						// map stays where it was.
						item = service.getDWlat(add);
					} catch (Exception e) {
						item = null;
						Log.e(ChoseStartEndActivity.class.getSimpleName(),
								e.getMessage(), e);
					}
					// Posted after both success and failure, so message 2 always dismisses the
					// progress dialog.
					handler.sendEmptyMessage(2);
				}
			});
		} else {
			Utils.showDialog2(this, "您的网络无链接", "提示");
		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onPause() {
        // Location and compass updates stop while paused and are restarted in onResume.
        mLocationOverlay.disableMyLocation();  
        mLocationOverlay.disableCompass(); // 关闭指南针  
        if (app.mBMapMan != null) {  
             app.mBMapMan.stop();  
        }  
        super.onPause();
	}
	
	@Override
	protected void onResume() {
        mLocationOverlay.enableMyLocation(); // 显示我的位置  
        mLocationOverlay.enableCompass(); // 打开指南针  
        if (app.mBMapMan != null) {  
             app.mBMapMan.start();  
        }
        super.onResume();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_SORT_ADDRS) {
			// The picker answers with code 21 and the extras "pro" and "city"; the detail field is
			// cleared and province plus city are looked up.
			if (resultCode == 21 && data != null) {
				provice = data.getStringExtra("pro");
				citystr = data.getStringExtra("city");
				dingwbtnButton.setText(provice + " " + citystr);
				dingweiedt.setText("");
				getDWlat(provice + citystr);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 布局点击事件
	 * 
	 * @param view
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.home_head_lbtn:
			this.finish();
			break;
		case R.id.home_head_rbtn:
			// Returns only when the province button has text; "pro" carries that button text and
			// "city" the trimmed detail field.
			if (!TextUtils.isEmpty(dingwbtnButton.getText().toString())) {
				Intent intent = new Intent();
				intent.putExtra("pro", dingwbtnButton.getText().toString());
				intent.putExtra("city", dingweiedt.getText().toString().trim());
				intent.putExtra("pros", provice);
				intent.putExtra("citys", citystr);
				intent.putExtra("lat", lLatitude + "");
				intent.putExtra("lon", lLongitude + "");
				// 返回所选地址
				this.setResult(BACK_ADDR_RESPONSE, intent);
				this.finish();
			} else {
				MUtils.toast(context, "请按左下角绿色按钮选择省市！");
			}
			break;
			
		// Opens the province and city picker; its answer is handled in onActivityResult.
		case R.id.home_woyaozhaoche:
			MUtils.startActivityForResult(this,
					GetProActivity2.class, REQUEST_SORT_ADDRS);
			break;
		default:
			break;
		}
	}

}
