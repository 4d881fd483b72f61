/*
 * Welcome screen for first-time users. It hosts FragmentWelcomePersonalize inside a sliding menu
 * and asks for runtime permissions on API 23 and later. Picking a language in select updates the
 * locale, stores the choice and starts a new EOI fetch, and onEoisLoaded feeds the response to
 * loader 0 through WelcomePersonalizeLoaderCallbacks. Service errors become toasts whose text
 * depends on connectivity and the error code. Back closes the screen from the welcome fragment and
 * otherwise pops the back stack or toggles the menu.
 */
package hr.telleza.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.IndexSelectionListener;
import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.EOI;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.location.SberPOI;
import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.GetEOIsExecutor;

import java.util.Locale;

public class ActivityWelcomePersonalize extends SlidingFragmentActivity implements SlidingMenu.b_2, SlidingMenu.c, POI.PoiFactory,IndexSelectionListener, BaseExecutor.ErrorListener, GetEOIsExecutor.GetEOIsErrorHandler, GetEOIsExecutor.GetEOIsResultHandler {
	private FragmentManager fragmentManager;

	/**
	 * Shared by onEoisLoaded and onLoadFailed, so both paths drive the same loader 0.
	 */
	private LoaderManager.LoaderCallbacks loaderCallbacks = new WelcomePersonalizeLoaderCallbacks(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_frame);
		getSlidingMenu().c(R.drawable.shadow2);
		getSlidingMenu().b(0);

		fragmentManager = getSupportFragmentManager();
		// The welcome fragment replaces whatever is in container_menu. onBackPressed checks this
		// container to decide whether to finish.
		FragmentWelcomePersonalize body = (FragmentWelcomePersonalize) FragmentFactory.getInstance().createFragment(FragmentWelcomePersonalize.class, (Bundle) null);
		fragmentManager.beginTransaction().replace(R.id.container_menu, body).commit();

		// Registers this activity with the sliding menu through both of its listener interfaces.
		getSlidingMenu().a((SlidingMenu.c) this);
		getSlidingMenu().a((SlidingMenu.b_2) this);


		//Runtime permissions
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// If any of the five checked permissions is missing, all six listed below are
			// requested together under request code 100, including READ_EXTERNAL_STORAGE, which is
			// not checked here.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setHomeButtonEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button toggles the sliding menu. Every item returns true, so none is passed on
		// to other handlers.
		if (item.getItemId() == android.R.id.home) {
			toggle();

		}
		return true;
	}

	@Override
	public void b() {
		// Re-lays out the view of the fragment in container_frame_slidemenu, which must be a
		// JimbaFragmentSlideMenu for the cast to succeed.
		View view = ((JimbaFragmentSlideMenu) fragmentManager.findFragmentById(R.id.container_frame_slidemenu)).getView();
		view.requestLayout();
	}

	@Override
	public final void a() {
		// Hides the keyboard only when some view has focus.
		View focused = getCurrentFocus();
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}

	@Override
	public final void notifyError(SessionData.ServiceException ex) {
		// Messages are chosen in order: no network, then a null code, then service unavailable,
		// then the exception's own message.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		if (!isConnected) {
			Toast.makeText(this, R.string.no_iternet_connection, BankingUtils.mode).show();

		} else if (ex.getCode() == null){
			Toast.makeText(this, getResources().getString(R.string.common_alert_error_title), BankingUtils.mode).show();
		} else if (ex.getCode() == 1000 || ex.getLocalizedMessage() == null || ex.getLocalizedMessage().contains("503")) {
			Toast.makeText(this, R.string.service_unavilable, BankingUtils.mode).show();
		} else {
			Toast.makeText(this, ex.getLocalizedMessage(), BankingUtils.mode).show();
		}
	}
	@Override
	public POI create(EOI eoi, EOIGeo geo, int pictureRes, Coordinates userCoords) {
		return new SberPOI(eoi, geo, pictureRes, userCoords);
	}

	@Override
	public void onEoisLoaded(GetEOIsRes getEOIsRes) {
		Bundle args = new Bundle();
		args.putParcelable("GET_EOIS_RES_TAG", getEOIsRes);
		// restartLoader drops any earlier loader 0, so each new EOI response, for example after a
		// language change, is loaded again.
		getSupportLoaderManager().restartLoader(0, args, loaderCallbacks);
	}

	/**
	 * Applies the stored language to the base context before attachment, so text resolves in the
	 * language last saved by select.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		AppPreferences appPreferences = new AppPreferences(newBase);
		String language = appPreferences.getLanguages();
		Context context = LocaleContextWrapper.wrap(newBase, language);
		super.attachBaseContext(context);
	}

	@Override
	public void select(int value) {

		AppPreferences appPreferences = new AppPreferences((this));
		Resources res = getApplicationContext().getResources();
		Configuration configuration = res.getConfiguration();
		// value indexes R.array.languages_values. Value 0, for example, builds the locale from the
		// array's first entry.
		Locale locale = new Locale(getResources().getStringArray(R.array.languages_values)[value]);

		// API 24 and later also set the default LocaleList. API 17 and later use setLocale, and
		// older versions assign the locale field directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			configuration.setLocale(locale);

			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			configuration.setLocales(localeList);
			getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			configuration.setLocale(locale);
			getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
		} else {
			configuration.locale = locale;
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}

		// Saving the code lets attachBaseContext apply the same language when activities are next
		// created.
		appPreferences.setLanguages(getResources().getStringArray(R.array.languages_values)[value]);

		//reload pois
		GetEOIsExecutor executor = new GetEOIsExecutor();
		// The response comes back through onEoisLoaded, which restarts loader 0 with it.
		executor.setSnapshotId(Long.valueOf(LbsData.getSnapshotId((JimbaApplication) getApplication())));
		executor.show(getSupportFragmentManager(), "GetEOIsExecutor");

	}

    @Override
    public void onBackPressed() {
        // If the welcome fragment fills container_menu, back finishes the activity. Otherwise a
        // back-stack entry is popped and the welcome title restored, or, with an empty stack, the
        // sliding menu is toggled.
        Fragment firstFragment = getSupportFragmentManager().findFragmentById(R.id.container_menu);
        if (firstFragment instanceof FragmentWelcomePersonalize) {
            Log.d("LOG:", "FragmentWelcomePersonalize Instance");
            finish();
        } else if(getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            Log.d("LOG:", "else onBackPressed");
            getSupportFragmentManager().popBackStackImmediate();
            setTitle(getString(R.string.welcome_title));
        } else {
            toggle();
        }
    }

    /**
     * Shows a generic error toast and starts loader 0 with an empty bundle. An existing loader 0
     * is reused rather than created again.
     */
    @Override
    public boolean onLoadFailed() {
        Toast.makeText(this, R.string.common_alert_error_title, BankingUtils.mode).show();
        Bundle args = new Bundle();
        getSupportLoaderManager().initLoader(0, args, loaderCallbacks);
        return false;
    }
}
