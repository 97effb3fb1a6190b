/*
 * Screen where a driver posts an empty-truck trip, picking start and end province/city, addresses
 * and a departure time, then sending them to the server; it also runs an advertising carousel and
 * reacts to pushed order broadcasts. Network work runs off the main thread (NetAide.execute or a
 * plain Thread) and reports back through handler with a message code, which then updates views or
 * opens dialogs. Broadcasts received in mReceiver start order lookups whose results arrive in the
 * same handler as codes 3 and 4. onStart and onStop start and stop the carousel's scheduler, and
 * onCreate and onDestroy pair the receiver registration.
 */
package com.pelsalix.trucker.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.pelsalix.trucker.R;
import com.pelsalix.trucker.activitys.BaseActivity;
import com.pelsalix.trucker.activitys.LoginPreference;
import com.pelsalix.trucker.adapter.GuanggaoPagerAdapter;
import com.pelsalix.trucker.been.GetOrder;
import com.pelsalix.trucker.been.GuangGaoListpage;
import com.pelsalix.trucker.been.OrderDetails;
import com.pelsalix.trucker.config.Global;
import com.pelsalix.trucker.menuview.SlidingMenuView;
import com.pelsalix.trucker.util.DateUtil;
import com.pelsalix.trucker.util.MUtils;
import com.pelsalix.trucker.util.Md5;
import com.pelsalix.trucker.util.NetAide;
import com.pelsalix.trucker.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishEmptyActivity extends BaseActivity implements SynthesizerPlayerListener{
	private Context context=PublishEmptyActivity.this;
	/**
	 * Request codes for the address and vehicle-type pickers; onActivityResult tells the start
	 * picker (20) from the end picker (21) by these.
	 */
	private static final int REQUEST_SORT_ADDRS = 20;
	private static final int REQUEST_SORT_ADDRE = 21;
	private static final int REQUEST_SORT_TYPE = 22;
	private RelativeLayout ry_startx,ry_start;
	private RelativeLayout ry_endx,ry_end;
	/**
	 * Read once when the activity object is built, so it holds whatever MainActivity's static
	 * field held at that moment.
	 */
	SlidingMenuView slidingMenuView=MainActivity.slidingMenuView;
	private List<GuangGaoListpage> Gglist;
	private ViewPager viewPager;
	private LinearLayout group;
	private ImageView imageView;
	private ImageView[] imageViews;
	/**
	 * Index of the ad page being shown; written by the swipe listener and by ScrollTask, then read
	 * by handler1 to move the pager.
	 */
	private int currentItem = 0;
	private EditText qidiana,zhongdiana;
	private Button qidianp,zhongdianp;
	private ArrayList<String> pageViews;
	private RelativeLayout rl_pager;
	private TextView tv_time;//选择时间
	private TextView tv_start;
	private TextView tv_endt;
	private static final int DATE_PICKER_ID = 3;
	private Calendar cCalendar;
	Dialog dl;
	private String citys;
	private String pros;
	private String citye;
	private String proe;
	/**
	 * Holds "year-month-day" after the date pick and the full "date HH:mm" text after the time
	 * dialog is confirmed; publishInfo sends it as starttime.
	 */
	private String times;
	private GetOrder orderDetails;
	private String latString;
	private String lonString;
	private String s;
	private SynthesizerPlayer mSynthesizerPlayer;
	private OrderDetails msgOrder;
	private String soundMsg;
	private String orderid;
	private ScheduledExecutorService scheduledExecutorService;
	private String stypes;
	private String ftypes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_empty);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsalix.id");
		filter.addAction("com.pelsalix.msg");
		// Only senders holding the custom PUSH permission can deliver these two actions; onDestroy
		// unregisters the receiver.
		registerReceiver(mReceiver,filter,"com.pelsalix.trucker.permission.PUSH",null);
		initView();
	}
	
	/**
	 * Looks up the order with the given id in the background and posts code 3, where the result
	 * either opens OrderDetailsActivity or shows a toast. The progress dialog is dismissed from
	 * the worker thread after the message is sent.
	 */
	private void getOrderSOF(final String id){
		if(Utils.isNetworkAvailable(this)){
			Utils.showProgressDialog(this, R.string.please_wait,R.string.loading_data);
			NetAide.execute(new Runnable() {
				public void run() {
					try {			
						orderDetails = service.getOrderS(id);
					} catch (Exception e) {
						// A failed lookup leaves null, which handler case 3 reports as a failed
						// grab.
						orderDetails = null;
						Log.e(PublishEmptyActivity.class.getSimpleName(), e.getMessage(),
								e);
					}
					handler.sendEmptyMessage(3);
					Utils.dismissProgressDialog();
				}
			});
		}else{
			Utils.showDialog2(this, "您的网络无链接", "提示");
		}
	}
	/**
	 * Fetches the full details of a pushed order and posts code 4, which speaks the order aloud
	 * and shows it in a dialog; a null result there shows a plain toast.
	 */
	private void getMSG(final String id) {
		if(Utils.isNetworkAvailable(this)){
			Utils.showProgressDialog(this, R.string.please_wait,R.string.loading_data);
			NetAide.execute(new Runnable() {
				public void run() {
					try {			
						msgOrder = service.getOrderInof(id);
					} catch (Exception e) {
						msgOrder = null;
						Log.e(PublishEmptyActivity.class.getSimpleName(), e.getMessage(),
								e);
					}
					handler.sendEmptyMessage(4);
					Utils.dismissProgressDialog();
				}
			});
		}else{
			Utils.showDialog2(this, "您的网络无链接", "提示");
		}		
	}

	
	@Override
	protected void onStart() {
		// A new single-thread scheduler is created on every start because onStop shuts down the
		// previous one and a shut-down executor cannot be reused. The first scroll comes after 1
		// second, then one every 4 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每四秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
		super.onStart();
	}
	@Override
	protected void onResume() {
		// The flag is true only while this screen is in the foreground, because onPause clears it.
		HomeActivity.isHome=true;
		Global.uid=LoginPreference.getInstance(context).getUid();
		Global.mDeviceID=LoginPreference.getInstance(context).getDeviceID();
		super.onResume();
	}
	@Override
	protected void onPause() {
		HomeActivity.isHome=false;
		super.onPause();
	}
	@Override
	protected void onStop() {
		// Stopping also cancels any speech in progress so an order announcement does not go on
		// playing after the screen is hidden.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		if(mSynthesizerPlayer!=null){
			mSynthesizerPlayer.cancel();
		}
		super.onStop();
	}
	/**
	 * Speaks the text with the iFlytek synthesizer, creating the player lazily on first use and
	 * reusing it afterwards; this activity is passed as the listener, and its callbacks are empty.
	 */
	private void synthetizeInSilence(String Str) {
	      
	    if (null == mSynthesizerPlayer) {
	        // 创建合成对象
	        mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(this,"appid=" + getString(R.string.app_id));
	    }
	    // 设置参数
	    mSynthesizerPlayer.setVoiceName("xiaoyan");
		mSynthesizerPlayer.setSpeed(50);
	    mSynthesizerPlayer.setVolume(60);
	  	mSynthesizerPlayer.setBackgroundSound(null);
	    // 开始合成
	    mSynthesizerPlayer.playText(Str, null, this);
	}
	/**
	 * Binds the form views, shows the "choose" rows for start and end and hides the filled-in
	 * rows, then loads ads for province and city "0".
	 */
	private void initView() {
		tv_time=(TextView) findViewById(R.id.tv_timeedt);
		rl_pager = (RelativeLayout) findViewById(R.id.rl_pager);
		viewPager = (ViewPager) findViewById(R.id.vp);
		group = (LinearLayout) findViewById(R.id.viewGroup);
		qidiana=(EditText) findViewById(R.id.qidiana);
		zhongdiana=(EditText) findViewById(R.id.zhongdiana);
		qidianp=(Button) findViewById(R.id.qidianp);
		zhongdianp=(Button) findViewById(R.id.zhongdianp);
		ry_startx=(RelativeLayout) findViewById(R.id.ry_startx);
		ry_start=(RelativeLayout) findViewById(R.id.ry_start);
		ry_endx=(RelativeLayout) findViewById(R.id.ry_endx);
		ry_end=(RelativeLayout) findViewById(R.id.ry_end);
		// Each endpoint has two rows: the x row prompts a selection and the plain row shows the
		// chosen province and city; onActivityResult swaps them and handler case 0 swaps them
		// back.
		ry_startx.setVisibility(View.VISIBLE);
		ry_start.setVisibility(View.GONE);
		ry_endx.setVisibility(View.VISIBLE);
		ry_end.setVisibility(View.GONE);
		getPagerDate("0","0");
	}
	/**
	 * Loads the ad list for a province and city in the background and posts code 2. On an
	 * exception Gglist keeps its previous value, which is null on first load, so case 2 then hides
	 * the pager.
	 */
	private void getPagerDate(final String proStrs,final String cityStrs){
		if(Utils.isNetworkAvailable(this)){
			Utils.showProgressDialog(this, R.string.please_wait,R.string.loading_data);
			NetAide.execute(new Runnable() {
				public void run() {
					try {			
						Gglist = service.getGuanggaoList(proStrs,cityStrs);
					} catch (Exception e) {
						Log.e(PublishEmptyActivity.class.getSimpleName(), e.getMessage(),
								e);
					}
					// Unlike the order lookups, the progress dialog shown here is dismissed in
					// handler case 2 rather than on this thread.
					handler.sendEmptyMessage(2);
				}
			});
		}else{
			Utils.showDialog2(this, "您的网络无链接", "提示");
		}
	}
	/**
	 * Rebuilds the carousel from Gglist: one image URL per ad for the adapter and one dot
	 * indicator per page, with the first dot marked current. Clearing group first keeps dots from
	 * piling up if the list is loaded again.
	 */
	private final void setUpViewPager() {
		group.removeAllViews();
		pageViews = new ArrayList<String>();
		for (int i = 0; i < Gglist.size(); i++) {
			pageViews.add(Gglist.get(i).getAd_thumb());
		}
		viewPager.setAdapter(new GuanggaoPagerAdapter(context,
				pageViews,Gglist));
		// pageViews is assigned before the dots exist, so ScrollTask may start counting pages as
		// soon as this list is set.
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 4, 5, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setImageDrawable(getResources().getDrawable(
						R.drawable.switch_current_icon));
			} else {
				imageViews[i].setImageDrawable(getResources().getDrawable(
						R.drawable.switch_other_icon));
			}
			group.addView(imageViews[i]);
		}
		// The touch listener asks parent views not to intercept down, move and up events, so a
		// swipe on the ads moves the pager rather than a surrounding scroller or sliding menu; it
		// returns false so the pager still handles the touch itself.
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				PointF downP = new PointF();
				PointF curP = new PointF();
				int act=event.getAction();
				if(act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP){
					
					((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
					if(downP.x==curP.x&&downP.y==curP.y){
					}
				}
				return false;
			}
		});
	}
	/**
	 * Keeps currentItem and the dot indicators in step with manual swipes, so the auto-scroll
	 * carries on from the page the user chose.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// Afterwards only the selected page's dot shows switch_current_icon; every other index
			// gets switch_other_icon.
			currentItem = position;
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setImageDrawable(getResources().getDrawable(
						R.drawable.switch_current_icon));
				if (position != i) {
					imageViews[i].setImageDrawable(getResources().getDrawable(
							R.drawable.switch_other_icon));
				}
			}
		}
	}
	
	/**
	 * Builds the date picker for DATE_PICKER_ID, limited to today through ten days ahead; any
	 * other id returns null.
	 */
	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dd = null;
		switch (id) {
		case DATE_PICKER_ID:
			// cCalendar is reused later by the time picker, so it must be set here before
			// showTimePicker runs.
			cCalendar = Calendar.getInstance();
			int year = cCalendar.get(Calendar.YEAR);
			int month = cCalendar.get(Calendar.MONTH);
			int date = cCalendar.get(Calendar.DATE);
			dd = new DatePickerDialog(context, onDateSetListener, year, month, date);
			DatePicker dp = dd.getDatePicker();
			// Parsing "year-(month+1)-day" gives today's midnight as the lower bound; the month
			// from Calendar is zero-based, hence the +1.
			try {
				dp.setMinDate(new SimpleDateFormat("yyyy-MM-dd")
						.parse(year + "-" + (month + 1) + "-" + date).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//手机系统时间10天
			try {
				// The day is raised by 10 without rolling the month; SimpleDateFormat is lenient
				// by default, so a day of 38 in a 30-day month parses as the 8th of the next
				// month.
				dp.setMaxDate(new SimpleDateFormat("yyyy-MM-dd")
						.parse(year + "-" + (month + 1) + "-" + (date+10)).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			break;

		}
		return dd;
	}
	/**
	 * Stores the picked date without zero padding (a monthOfYear of 4 and day 7 give year +
	 * "-5-7"), then asks for the time.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			times=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			showTimePicker();
		}
	};

	/**
	 * Asks for the departure hour and minute in a 24-hour picker that starts at the current time;
	 * confirming writes them into cCalendar and appends "HH:mm" to the chosen date.
	 */
	private final void showTimePicker() {
		final TimePicker tp = new TimePicker(context);
		tp.setIs24HourView(true);
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				cCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				cCalendar.set(Calendar.MINUTE, minute);
			}
		});
		Calendar c = Calendar.getInstance();  
		tp.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));	
		tp.setCurrentMinute(c.get(Calendar.MINUTE));
		// The dialog is built only on the first call and then shown again on later calls.
		if(dl==null){
			dl=new AlertDialog.Builder(this)
			.setTitle("日期已选择)").setView(tp)
			.setIcon(R.drawable.ic_launcher)
			.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cCalendar.set(Calendar.HOUR_OF_DAY, tp.getCurrentHour());
					cCalendar.set(Calendar.MINUTE, tp.getCurrentMinute());
					// The label and times both become, for example, "…-5-7 09:30", the value later
					// sent as starttime.
					tv_time.setText(times + " "+ DateUtil.format(cCalendar.getTime(), "HH:mm"));
					times=tv_time.getText().toString();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).create();
		}
		dl.show();
	}

	/**
	 * Address picks are accepted only when the result code is 21, and the request code then tells
	 * start (20) from end (21); a vehicle-type pick needs request 22 with result 23. Each address
	 * pick replaces the prompt row with the row showing "province city".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == REQUEST_SORT_ADDRE) {
			if (requestCode == REQUEST_SORT_ADDRS && data!=null) {// 选择要装货地点
				pros=data.getStringExtra("pro");
				citys=data.getStringExtra("city");
				qidianp.setText(pros+" "+ citys);
				ry_startx.setVisibility(View.GONE);
				ry_start.setVisibility(View.VISIBLE);
			}else if(requestCode == REQUEST_SORT_ADDRE && data!=null){// 选择要卸货地点
				proe=data.getStringExtra("pro");
				citye=data.getStringExtra("city");
				zhongdianp.setText(proe+" "+citye);
				ry_endx.setVisibility(View.GONE);
				ry_end.setVisibility(View.VISIBLE);
			}
		}else if(requestCode == REQUEST_SORT_TYPE&&resultCode == REQUEST_SORT_TYPE+1&&data!=null){
			ftypes=data.getStringExtra("ftype");
		    stypes=data.getStringExtra("stype");	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Dispatches clicks by view id: opens the pickers, the side menu, search, the date dialog, or
	 * submits the form.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.ry_typc:
			MUtils.startActivityForResult(this, GetCheTypeActivity2.class, REQUEST_SORT_TYPE);
			break;
		case R.id.search_head_lbtn:
			slidingMenuView.snapToScreen(0);
			NetAide.closeKeyboard(this);
			break;
		case R.id.home_sousuo:
			MUtils.startActivity(context, SearchHomeActivity.class);
			break;
		case R.id.searchempty_search:
			// Checks run in a fixed order and stop at the first failure: logged in (status 1),
			// start province and city, end province and city, departure time; only then is
			// publishInfo called.
			if(1==LoginPreference.getInstance(context).getStatus()){
				if(TextUtils.isEmpty(pros)||TextUtils.isEmpty(citys)){
					MUtils.toast(context, "请点击起点选择起点省市");
				}else{
					if(TextUtils.isEmpty(proe)||TextUtils.isEmpty(citye)){
						MUtils.toast(context, "请点击终点选择终点省市");
					}else{
						if(TextUtils.isEmpty(tv_time.getText().toString().trim())){
							MUtils.toast(context, "请选择出发时间");
						}else {
							publishInfo();
						}
					}
				}
			}else{
				Utils.showDialog(context, "你还未登录，请登录", "提示");
			}
			break;
		case R.id.ry_startx:
			MUtils.startActivityForResult(this, GetProActivity2.class, REQUEST_SORT_ADDRS);
			break;
		case R.id.qidianp:
			MUtils.startActivityForResult(this, GetProActivity2.class, REQUEST_SORT_ADDRS);
			break;
		case R.id.ry_endx:
			MUtils.startActivityForResult(this, GetProActivity2.class, REQUEST_SORT_ADDRE);
			break;
		case R.id.zhongdianp:
			MUtils.startActivityForResult(this, GetProActivity2.class, REQUEST_SORT_ADDRE);
			break;
		case R.id.ry_time:
			showDialog(DATE_PICKER_ID);
			break;
		}
	}
	/**
	 * Sends the trip to the server on a new thread and posts code 0 when the reply's status is 1,
	 * otherwise code 1. With no network it returns without a message.
	 */
	private final void publishInfo() {
		if (NetAide.isNetworkAvailable(context)) {
			MUtils.showPd(context);
			new Thread() {
				public void run() {
					try {
						String currenttime=System.currentTimeMillis()+"";
						NetAide.HttpArgs ha = new NetAide.HttpArgs();
						ha.put("a", "C10019");
						ha.put("m", Global.API);
						ha.put("time", currenttime);			
						// skey is the MD5 of the same timestamp sent as time, so both must come
						// from the single currenttime value.
						ha.put("skey", Md5.getMD5Str(currenttime));
						ha.put("uid", LoginPreference.getInstance(context).getUid());
						ha.put("sprovince", pros);
						ha.put("scity", citys);
						ha.put("saddress", qidiana.getText().toString());
						ha.put("eprovince", proe);
						ha.put("ecity", citye);
						ha.put("eaddress", zhongdiana.getText().toString());
						ha.put("starttime", times);
						// The vehicle types are read from LoginPreference, not from the ftypes and
						// stypes fields.
						ha.put("ftype", LoginPreference.getInstance(context).getFType());
						ha.put("stype", LoginPreference.getInstance(context).getSType());
						JSONObject jsonObject = new JSONObject(NetAide.getJSONByPara(ha));
						if (jsonObject.getInt("status") ==1) {	
							handler.sendEmptyMessage(0);
						} else {	
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						// A network error, a reply that is not JSON, or one without an integer
						// status all count as a failed publish.
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				}
				
			}.start();
		}
	}
	/**
	 * The order dialog shown by case 4; it is kept in a field so a newer push can dismiss the
	 * older dialog before showing its own.
	 */
	Dialog dialog = null;
	/**
	 * Runs on the main thread and applies every background result by message code: 0 and 1 for
	 * publish, 2 for ads, 3 for an order grab, 4 for a pushed order.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A successful publish clears every field and restores the prompt rows, but pros,
			// citys, proe, citye and times keep their values.
			case 0:
				MUtils.dismissProgressDialog();
				qidiana.setText("");
				zhongdiana.setText("");
				qidianp.setText("");
				zhongdianp.setText("");
				tv_time.setText("");
				ry_startx.setVisibility(View.VISIBLE);
				ry_start.setVisibility(View.GONE);
				ry_endx.setVisibility(View.VISIBLE);
				ry_end.setVisibility(View.GONE);
				MUtils.toast(context, "发布成功");
				break;
			case 1:
				MUtils.dismissProgressDialog();
				MUtils.toast(context, "发布失败");
				break;
			// Shows and builds the carousel only if an ad list arrived; with no list the whole
			// pager area is hidden.
			case 2:
				Utils.dismissProgressDialog();
				if(Gglist!=null){
					rl_pager.setVisibility(View.VISIBLE);
					setUpViewPager();
				}else {
					rl_pager.setVisibility(View.GONE);
				}
				break;
			case 3:
				if(orderDetails!=null){
					// A distance of "-1000" makes the toast report the order as closed; any other
					// value opens the order details by its aid.
					if(orderDetails.getDistance().equals("-1000")){
						MUtils.toast(context, "很遗憾，该订单已关闭！");
					}else{
					 	Bundle bundle=new Bundle();
						bundle.putString("id", orderDetails.getAid());
						MUtils.startActivity(context, OrderDetailsActivity.class,bundle);
					}
				}else {
					MUtils.toast(context, "很遗憾，抢单失败！");
				}
				break;
			case 4:
				if(msgOrder!=null){
					String titleString=null;
					// A subscribe of "0" marks an instant order, so "即时单" replaces the start date
					// both in the spoken text and in the dialog.
					if("0".equals(msgOrder.getSubscribe())){
						titleString="即时货单信息";
						soundMsg=titleString+","+"起点,"+msgOrder.getStart_province()+msgOrder.getStart_city()+msgOrder.getStart_address()+
								",终点,"+msgOrder.getEnd_province()+msgOrder.getEnd_city()+msgOrder.getEnd_address()+
								",下单时间,"+msgOrder.getDateline()+
								",发货时间,"+"即时单"+
								",车型,"+msgOrder.getFtype()+msgOrder.getStype()+
								",价格,"+msgOrder.getPrice()+"元";
					}else{
						titleString="预约货单信息";
						soundMsg=titleString+","+"起点,"+msgOrder.getStart_province()+msgOrder.getStart_city()+msgOrder.getStart_address()+
								",终点,"+msgOrder.getEnd_province()+msgOrder.getEnd_city()+msgOrder.getEnd_address()+
								",下单时间,"+msgOrder.getDateline()+
								",发货时间,"+msgOrder.getStart_date()+
								",车型,"+msgOrder.getFtype()+msgOrder.getStype()+
								",价格,"+msgOrder.getPrice()+"元";
					}
					synthetizeInSilence(soundMsg);
					// At most one order dialog is shown: an earlier one is dismissed and replaced,
					// not reused.
					if (dialog == null) {
						dialog = new Dialog(context, R.style.MyDialog);
					}else {
						dialog.dismiss();
						dialog = new Dialog(context, R.style.MyDialog);
					}
					dialog.setContentView(R.layout.msgdialog);
					((TextView) dialog.findViewById(R.id.dailog_tv)).setText(titleString);
					((TextView) dialog.findViewById(R.id.tv_qd)).setText(msgOrder.getStart_province()+msgOrder.getStart_city()+msgOrder.getStart_address());
					((TextView) dialog.findViewById(R.id.tv_zd)).setText(msgOrder.getEnd_province()+msgOrder.getEnd_city()+msgOrder.getEnd_address());
					((TextView) dialog.findViewById(R.id.tv_xdtime)).setText(msgOrder.getDateline());
					if("0".equals(msgOrder.getSubscribe())){
						((TextView) dialog.findViewById(R.id.tv_fhtime)).setText("即时单");
					}else {
						((TextView) dialog.findViewById(R.id.tv_fhtime)).setText(msgOrder.getStart_date());
					}
					((TextView) dialog.findViewById(R.id.tv_type)).setText(msgOrder.getFtype()+msgOrder.getStype());
					((TextView) dialog.findViewById(R.id.tv_price)).setText(msgOrder.getPrice()+"元");
					Button ok=((Button) dialog.findViewById(R.id.dailog_ok));
					ok.setOnClickListener(new View.OnClickListener() {		
						@Override
						public void onClick(View v) {
							// Grabbing needs a logged-in status of 1; it then starts the lookup,
							// stops the announcement and closes the dialog.
							if(1==LoginPreference.getInstance(context).getStatus()){
								getOrderSOF(msgOrder.getId());
								if(mSynthesizerPlayer!=null){
									mSynthesizerPlayer.cancel();
								}
								dialog.dismiss();
							}else{
								Utils.showDialog(PublishEmptyActivity.this, "你还未登录，请登录", "提示");
							}
						}
					});
					((Button) dialog.findViewById(R.id.dailog_cancel)).setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							if(mSynthesizerPlayer!=null){
								mSynthesizerPlayer.cancel();
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}else {
					MUtils.toast(context, "......！");
				}
				break;
			}
		}
	};
	/**
	 * Moves the carousel one page forward on the scheduler thread and leaves the view change to
	 * handler1 on the main thread. It does nothing until setUpViewPager has built pageViews.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				if (pageViews == null) return; // 广告还未到达
				// Wraps to the first page, so with 3 ads the index goes 0, 1, 2, 0.
				currentItem = (currentItem + 1)%pageViews.size();
				handler1.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
		
	}
	//切换图片
		private Handler handler1 = new Handler() {
			// setCurrentItem must run on the main thread, which is why ScrollTask posts here
			// instead of moving the pager itself.
			public void handleMessage(android.os.Message msg) {
				viewPager.setCurrentItem(currentItem);
			};
		};

	/**
	 * Synthesizer callbacks required by SynthesizerPlayerListener; none of them act on playback.
	 */
	@Override
	public void onBufferPercent(int arg0, int arg1, int arg2) {
		
	}
	@Override
	public void onEnd(SpeechError arg0) {
		
	}
	@Override
	public void onPlayBegin() {
		
	}
	@Override
	public void onPlayPaused() {
		
	}
	@Override
	public void onPlayPercent(int arg0, int arg1, int arg2) {
		
	}
	@Override
	public void onPlayResumed() {
		
	}
	/**
	 * Handles the two push actions. An "id" broadcast with an orderid starts an order grab lookup;
	 * a "msg" broadcast carries JSON in extra "s".
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.pelsalix.id")){
				orderid= intent.getStringExtra("orderid");
				if(orderid!=null){
					getOrderSOF(orderid);
				}
			}else if(intent.getAction().equals("com.pelsalix.msg")){
				s = intent.getStringExtra("s");
				if(s!=null){
					try {
						JSONObject jo=new JSONObject(s);
						// getString throws if "id" is missing, and the catch below then drops the
						// whole message, including the location case.
						String mid=jo.getString("id");
						// A message with coordinates offers a route from the device position in
						// Global to the sender's position in SearchLineActivity; one without
						// coordinates is treated as an order id and fetched via getMSG.
						if(jo.has("map_lat")&&jo.has("map_lng")){
							latString=jo.getString("map_lat");
							lonString=jo.getString("map_lng");
							final Dialog dialog = new Dialog(context, R.style.MyDialog);
							dialog.setContentView(R.layout.my_dailog);
							((TextView) dialog.findViewById(R.id.dailog_tv)).setText("货主给你发送了他的位置");
							((Button) dialog.findViewById(R.id.dailog_ok)).setOnClickListener(new View.OnClickListener() {			
								@Override
								public void onClick(View v) {
									Bundle bundl=new Bundle();
									bundl.putString("smap_lng", Global.map_lng+"");
									bundl.putString("smap_lat", Global.map_lat+"");
									bundl.putString("emap_lng", lonString);
									bundl.putString("emap_lat", latString);
									MUtils.startActivity(PublishEmptyActivity.this, SearchLineActivity.class,bundl);
									dialog.dismiss();
								}
							});
							((Button) dialog.findViewById(R.id.dailog_cancel)).setOnClickListener(new View.OnClickListener() {			
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}else {
							getMSG(mid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Pairs the registerReceiver call in onCreate.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
}
