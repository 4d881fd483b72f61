/*
 * Hosts the personalization flow in a sliding-menu activity that always opens on
 * FragmentPersonalizeStep_1 in the menu container. Picking a language index applies and stores
 * that locale, then shows a GetEOIsExecutor fragment to fetch EOI data for the current snapshot. A
 * fetched result restarts loader id 0 with a bundle holding it; a failure starts that loader with
 * an empty bundle only if it does not yet exist. The stored language is applied when the base
 * context is attached. Back finishes the activity, while the home button toggles the menu.
 */
package hr.telleza.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.EOI;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.IndexSelectionListener;
import hr.telleza.android.location.SberPOI;
import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.GetEOIsExecutor;

import java.util.Locale;

public class ActivityPersonalize extends hr.telleza.android.jimba.menu.SlidingFragmentActivity implements SlidingMenu.b_2, SlidingMenu.c, POI.PoiFactory,
		IndexSelectionListener, BaseExecutor.ErrorListener, GetEOIsExecutor.GetEOIsErrorHandler, GetEOIsExecutor.GetEOIsResultHandler {

	/**
	 * Assigned in onCreate; b() reads it to find the slide-menu fragment.
	 */
	private FragmentManager fragmentManager;

	private InputMethodManager inputMethodManager;

	/**
	 * One PersonalizeLoaderCallbacks instance, built with this activity, handles loader id 0 for
	 * both success and failure.
	 */
	private LoaderManager.LoaderCallbacks loaderCallbacks = new PersonalizeLoaderCallbacks(this);

	/**
	 * Every POI built here is a SberPOI with the same four arguments.
	 */
	@Override
	public final POI create(EOI eoi, EOIGeo eoiGeo, int index, Coordinates coordinates) {
		return new SberPOI(eoi, eoiGeo, index, coordinates);
	}

	/**
	 * With no focused view there is no window token, so the keyboard is left alone.
	 */
	@Override
	public final void a() {
		if (this.getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public final void select(int selectedItemIndex) {
		AppPreferences pref = new AppPreferences(ActivityPersonalize.this);
		// The application context's configuration is changed in place. The newer branches apply it
		// to this activity's resources, and the oldest to the application's.
		final Context context = getApplicationContext();
		final Resources resources = context.getResources();
		final Configuration config = resources.getConfiguration();
		// The index selects an entry of languages_values; for example, index 0 gives a Locale from
		// the first entry.
		Locale locale = new Locale(getResources().getStringArray(R.array.languages_values)[selectedItemIndex]);

		// On API 24 and up the new list also replaces the process-wide default LocaleList.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			config.setLocale(locale);

			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			config.setLocales(localeList);

			getResources().updateConfiguration(config, getResources().getDisplayMetrics());

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		} else {
			// Below API 17 only the public locale field exists, so it is set directly.
			config.locale = locale;
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}

		// Stores the code that attachBaseContext reads when an activity is next created.
		pref.setLanguages(getResources().getStringArray(R.array.languages_values)[selectedItemIndex]);
		GetEOIsExecutor getEOIsExecutor = new GetEOIsExecutor();
		// The snapshot id comes from application-wide LBS data; the executor is then shown under
		// the tag "GetEOIsExecutor".
		getEOIsExecutor.setSnapshotId(LbsData.getSnapshotId((JimbaApplication) getApplication()));
		getEOIsExecutor.show(this.getSupportFragmentManager(), "GetEOIsExecutor");

	}

	@Override
	public final void notifyError(SessionData.ServiceException exception) {
		// No active network, or one that is neither connected nor connecting, gives only the
		// no-connection toast and ignores the exception.
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

		boolean connected = false;
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			connected = true;
		}
		if (!connected) {
			Toast.makeText(this, R.string.no_iternet_connection, BankingUtils.mode).show();
		} else {
			if (exception.getCode() == null) {
				Toast.makeText(this, getResources().getString(R.string.common_alert_error_title), BankingUtils.mode).show();
			} else {
				// The code string is parsed as an integer, so "1000" gives the service-unavailable
				// text, and a non-numeric code throws NumberFormatException.
				if (Integer.valueOf(exception.getCode()) == 1000) {
					Toast.makeText(this, R.string.service_unavilable, BankingUtils.mode).show();
				} else {
					// A message containing "503" and a null message both give the
					// service-unavailable text; any other message is shown as it is.
					if (exception.getLocalizedMessage() != null && exception.getLocalizedMessage().contains("503")) {
						Toast.makeText(this, R.string.service_unavilable, BankingUtils.mode).show();
					} else {
						if (exception.getLocalizedMessage() != null) {
							Toast.makeText(this, exception.getLocalizedMessage(), BankingUtils.mode).show();
						} else {
							Toast.makeText(this, R.string.service_unavilable, BankingUtils.mode).show();
						}
					}
				}
			}
		}
	}

	@Override
	public final void onEoisLoaded(GetEOIsRes result) {
		Bundle bundle = new Bundle();
		// A fresh bundle carries the result under "GET_EOIS_RES_TAG" for each load.
		bundle.putParcelable("GET_EOIS_RES_TAG", result);
		// Loader id 0 is shared with onError. If it already exists, it is replaced, so this
		// bundle is used.
		getSupportLoaderManager().restartLoader(0, bundle, loaderCallbacks);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		AppPreferences pref = new AppPreferences(newBase);
		// Runs before onCreate, so the stored language already applies when the layout is
		// inflated.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, pref.getLanguages()));
	}

	@Override
	public final boolean onLoadFailed() {
		Toast.makeText(this, R.string.common_alert_error_title, BankingUtils.mode).show();
		Bundle bundle = new Bundle();
		// If a loader with id 0 already exists, initLoader keeps it and ignores this empty bundle.
		getSupportLoaderManager().initLoader(0, bundle, loaderCallbacks);
		return false;
	}

	@Override
	public final void b() {
		// Needs the slide-menu fragment attached with a created view; otherwise getView returns
		// null and requestLayout throws.
		JimbaFragmentSlideMenu fragment = (JimbaFragmentSlideMenu) fragmentManager.findFragmentById(R.id.container_frame_slidemenu);
		View view = (fragment).getView();
		view.requestLayout();
	}

	@Override
	public void onBackPressed() {
		Log.d("LOG:", "onBackPressed ActivityPersonalize");

		// Back closes this activity instead of toggling the menu.
		finish();
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_frame);

		getSlidingMenu().c(R.drawable.shadow2);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		getSlidingMenu().b(0);

		fragmentManager = getSupportFragmentManager();

		// The first step is created with null arguments and replaces whatever container_menu held.
		FragmentPersonalizeStep_1 fragmentPersonalizeStep_1 = (FragmentPersonalizeStep_1) FragmentFactory.getInstance().createFragment(FragmentPersonalizeStep_1.class, null);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.container_menu, fragmentPersonalizeStep_1).commit();

		// The casts pick which registration overload receives this activity.
		getSlidingMenu().a((SlidingMenu.c) this);
		getSlidingMenu().a((SlidingMenu.b_2) this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Building the options menu hides the indeterminate progress spinner.
		setSupportProgressBarIndeterminateVisibility(false);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setHomeButtonEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home hides the keyboard only when an input method accepts text and a view has focus,
		// then toggles the menu; true is returned for every item.
		if (item.getItemId() == android.R.id.home) {
			if (inputMethodManager.isAcceptingText() && getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			toggle();
		}
		return true;
	}

}
