/*
 * Fetches one order on the NetAide pool while a progress dialog shows, then a Handler built on the
 * main thread fills in the text views. The worker stores the result in order before sending the
 * message, so handleMessage sees it. A failed request, an exception or a refused status all leave
 * order null, and the screen then shows a toast instead.
 */
package com.pelsalix.trucker.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelsalix.trucker.R;
import com.pelsalix.trucker.activitys.BaseActivity;
import com.pelsalix.trucker.been.OrderDetails;
import com.pelsalix.trucker.util.MUtils;
import com.pelsalix.trucker.util.NetAide;
import com.pelsalix.trucker.util.Utils;

/**
 * 货单详情：按 extra id 读取并显示起点、终点、时间、车型、价格
 */
public class OrderDetailsActivity extends BaseActivity {
	private OrderDetails order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		final String id = getIntent().getStringExtra("id");
		Utils.showProgressDialog(this, R.string.please_wait, R.string.loading_data);
		NetAide.execute(new Runnable() {
			public void run() {
				try {
					order = service.getOrderInof(id);
				} catch (Exception e) {
					Log.e(OrderDetailsActivity.class.getSimpleName(), e.getMessage(), e);
				}
				// Sent after an exception too, so the screen still reacts. The dialog is then
				// dismissed from this worker thread, which Utils allows.
				handler.sendEmptyMessage(0);
				Utils.dismissProgressDialog();
			}
		});
	}

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (order == null) {
				MUtils.toast(OrderDetailsActivity.this, "订单不存在");
				return;
			}
			setText(R.id.start, order.getStart_province() + order.getStart_city() + order.getStart_address());
			setText(R.id.end, order.getEnd_province() + order.getEnd_city() + order.getEnd_address());
			setText(R.id.time, order.getDateline());
			setText(R.id.fhtime, "0".equals(order.getSubscribe()) ? "即时单" : order.getStart_date());
			setText(R.id.chetype, order.getFtype() + order.getStype());
			// The price is shown with the yuan sign appended, for example "120" as "120元".
			setText(R.id.price, order.getPrice() + "元");
		}
	};

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	public void doClick(View view) {
		finish();
	}
}
