/*
 * Two-step picker. The first list shows the top-level entries; tapping one fills the second list
 * with that entry's children and swaps which list is visible. Tapping a child hands both names to
 * answer and finishes. firsts and seconds are parallel lists built by readData, so index i of one
 * matches index i of the other. Subclasses override layoutId, dataFile and answer, and their
 * layout must still contain both list ids.
 */
package com.pelsalix.trucker.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelsalix.trucker.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择省市：先列出全部省份，再列出所选省份的城市，选中城市后以结果 21 返回 pro、city。
 * 数据来自 assets 中的文本文件，每行 "上级:下级1,下级2,..."。
 */
public class GetProActivity2 extends Activity {
	private final List<String> firsts = new ArrayList<String>();
	private final List<List<String>> seconds = new ArrayList<List<String>>();
	private ListView firstList, secondList;
	/**
	 * The top-level entry tapped last; answer receives it together with the child.
	 */
	private String first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		readData(dataFile());
		firstList = (ListView) findViewById(R.id.address_pro_list);
		secondList = (ListView) findViewById(R.id.address_city_list);
		firstList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, firsts));
		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				first = firsts.get(position);
				secondList.setAdapter(new ArrayAdapter<String>(GetProActivity2.this,
						android.R.layout.simple_list_item_1, seconds.get(position)));
				firstList.setVisibility(View.GONE);
				secondList.setVisibility(View.VISIBLE);
			}
		});
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// answer runs before finish because a result set after finishing is not delivered.
				answer(first, (String) parent.getItemAtPosition(position));
				finish();
			}
		});
	}

	protected int layoutId() {
		return R.layout.activity_get_pro;
	}

	protected String dataFile() {
		return "province_city.txt";
	}

	protected void answer(String pro, String city) {
		setResult(21, new Intent().putExtra("pro", pro).putExtra("city", city));
	}

	private void readData(String file) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(file), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				// A line such as "广东:广州,深圳" adds 广东 to firsts and [广州, 深圳] to seconds. A line with
				// no ':', with more than one, or with nothing after the ':' is skipped.
				String[] parts = line.split(":");
				if (parts.length == 2) {
					firsts.add(parts[0]);
					seconds.add(Arrays.asList(parts[1].split(",")));
				}
			}
			reader.close();
		} catch (IOException e) {
			// A file that cannot be opened leaves both lists empty, so the screen has nothing to
			// pick.
			Log.e(GetProActivity2.class.getSimpleName(), file, e);
		}
	}
}
