/*
 * Base activity that hides the action bar home icon whenever a layout is set by resource ID, maps
 * the home item to a back press, and notifies the application through OnFinishListener before each
 * creation. Subclasses override finishCleanup, which runs from onPause only when the activity is
 * finishing.
 */
package hr.telleza.android.jimba;

import android.app.Application;
import android.os.Bundle;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import hr.telleza.android.utils.OnFinishListener;

/**
 * Provide a common foundation to all launchable activities.
 */
public class ActivityBase extends SherlockFragmentActivity implements
		ActionBarSherlock.OnOptionsItemSelectedListener {

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells a real close apart from a pause caused by another screen on top, so
		// cleanup does not run on every pause.
		if (isFinishing()) {
			finishCleanup();
		}
	}

	/**
	 * Empty by default; ActivityHome overrides it to unregister its lock receiver.
	 */
	protected void finishCleanup() {
	};

	@Override
	public void setContentView(int layoutResID) {
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		super.setContentView(layoutResID);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application is told before super.onCreate, and only when it implements
		// OnFinishListener.
		Application app = this.getApplication();
        if (app instanceof OnFinishListener) {
        	((OnFinishListener) app).onFinished();
        }            
        super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home: {
			// The home item goes through normal back handling; any other item falls to the
			// superclass, whose result is returned.
			super.onBackPressed();
			break;
		}
		default: {
			handled = super.onOptionsItemSelected(item);
			break;
		}
		}
		return handled;
	}

}
