/*
 * Shows a chart full screen without a title bar, reading its x and y series from the starting
 * intent's "xValues" and "yValues" extras. When a login is required it finishes at once. Otherwise
 * it registers a LockReceiver, which onDestroy unregisters, and it reports each user interaction
 * to the application's inactivity timer.
 */
package hr.telleza.android.jimba.charts;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import hr.telleza.android.JimbaApplication;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.lifecycle.LockReceiver;
import hr.telleza.android.lifecycle.PauseActivity;
import hr.telleza.android.utils.BankingUtils;

import java.util.ArrayList;

public class ActivityFullScreenChart extends Activity implements PauseActivity {

	private boolean fullScreen = true;
	protected LockReceiver helper;

	@Override
	public final boolean isOnTop() {

		// fullScreen is never changed here, so this always returns true.
		return fullScreen;
	}

	ArrayList yValues = new ArrayList();
	ArrayList xValues = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BankingUtils.shouldShowLogin(this)) {

			// helper stays null on this path, which is why onDestroy checks it before
			// unregistering.
			finish();
		} else {

			helper = LockReceiver.createForPauseActivity(this);

			// Android requires window features to be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.activity_full_screen_chart);

			final DisplayMetrics disp = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(disp);

			// These replace the empty lists set at construction and become null if the extras are
			// absent.
			xValues = (ArrayList) getIntent().getSerializableExtra(
					"xValues");
			yValues = (ArrayList) getIntent().getSerializableExtra(
					"yValues");
		}
	}

	public void onDestroy() {
		if (helper != null) {
			helper.unregister();
		}
		super.onDestroy();
	}

	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onUserInteraction() {

		((JimbaApplication) getApplication()).stopInactivityTimer();

		super.onUserInteraction();
	}
}
