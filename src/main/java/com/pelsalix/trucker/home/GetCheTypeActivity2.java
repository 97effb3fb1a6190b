/*
 * Reuses the two-level picker with its own layout and data file. The answer hook saves the chosen
 * pair in LoginPreference before setting result 23, and the base class then finishes the screen.
 */
package com.pelsalix.trucker.home;

import android.content.Intent;

import com.pelsalix.trucker.R;
import com.pelsalix.trucker.activitys.LoginPreference;

/**
 * 选择车型：先选车种，再选车长；以结果 23 返回 ftype、stype，并存为司机的车型
 */
public class GetCheTypeActivity2 extends GetProActivity2 {
	@Override
	protected int layoutId() {
		return R.layout.activity_get_che_type;
	}

	@Override
	protected String dataFile() {
		return "che_type.txt";
	}

	@Override
	protected void answer(String ftype, String stype) {
		LoginPreference.getInstance(this).setType(ftype, stype);
		setResult(23, new Intent().putExtra("ftype", ftype).putExtra("stype", stype));
	}
}
