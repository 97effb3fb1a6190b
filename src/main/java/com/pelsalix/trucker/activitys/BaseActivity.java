/*
 * Gives each screen its own DataService, built when the activity is constructed.
 */
package com.pelsalix.trucker.activitys;

import android.app.Activity;

import com.pelsalix.trucker.service.DataService;

public class BaseActivity extends Activity {
	protected final DataService service = new DataService(this);
}
