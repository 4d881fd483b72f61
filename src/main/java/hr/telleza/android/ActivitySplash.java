/*
 * Splash screen that loads point-of-interest data before routing the user on. On first creation it
 * shows a GetEOIsExecutor for the stored snapshot id. onEoisLoaded then passes the response to
 * loader 0, whose LbsDataLoader builds each POI through create. When that loader finishes, the
 * user is sent to the personalization flow on first login or to login otherwise, and the splash
 * finishes. A failed fetch shows a no-connection toast when offline and still starts the loader so
 * the app can continue.
 */
package hr.telleza.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.Toast;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.EOI;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.telleza.android.location.SberPOI;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.GetEOIsExecutor;

public class ActivitySplash extends FragmentActivity implements LoaderManager.LoaderCallbacks,POI.PoiFactory, GetEOIsExecutor.GetEOIsErrorHandler, GetEOIsExecutor.GetEOIsResultHandler {

	private AppPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
		settings = new AppPreferences(getApplicationContext());

		// On recreation the EOI request is not repeated. The activity only reattaches to loader 0
		// if it already exists, and initLoader then reuses it without calling onCreateLoader.
		if (savedInstanceState == null) {
			GetEOIsExecutor executor = new GetEOIsExecutor();
			executor.setSnapshotId(Long.valueOf(LbsData.getSnapshotId((JimbaApplication) getApplication())));
			executor.show(getSupportFragmentManager(), "GetEOIsExecutor");
		} else if (getSupportLoaderManager().getLoader(0) != null) {
			getSupportLoaderManager().initLoader(0, null, this);
		}

		// Every launch of the splash clears the current user by storing -1.
		AppPreferences appPreferences = new AppPreferences((this));
		appPreferences.setCurrentUser(-1);

		// The first-login flag is copied as read before setPinChanged is called, and setPinChanged
		// runs only on first login.
		settings.setFirstLoginForPin4Changed(settings.isFirstLogin());
		if(settings.isFirstLogin()){
			settings.setPinChanged();
		}
	}

	/**
	 * Shows the toast only when no network is connected or connecting. In either case loader 0 is
	 * started with an empty bundle, so onCreateLoader receives a null response.
	 */
	@Override
	public boolean onLoadFailed() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		if (!isConnected) {

			Toast.makeText(this, R.string.no_iternet_connection, BankingUtils.mode).show();

		}
		Bundle args = new Bundle();
		getSupportLoaderManager().initLoader(0, args, this);
		return false;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Expects the response under "GET_EOIS_RES_TAG" and passes this activity as the POI
		// factory, so each POI is built by create below.
		return new LbsData.LbsDataLoader(this, (GetEOIsRes) args.getParcelable("GET_EOIS_RES_TAG"), new SplashSettingsProvider(this), this);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Intent i;

		// First login goes to ActivityWelcomePersonalize. Otherwise ActivityLogin is opened, with
		// an "extra" flag set to true only when this activity's own intent had one. Both targets
		// go through FragmentFactory.resolveClass.
		if (settings.isFirstLogin()) {
			i = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityWelcomePersonalize.class));
		} else {
			if (getIntent().hasExtra("extra")) {
				i = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class)).putExtra("extra", true);
			} else {
				i = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
			}
		}
		startActivity(i);
		finish();
	}

	@Override
	public void onLoaderReset(Loader loader) {

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		AppPreferences appPreferences = new AppPreferences(newBase);
		String language = appPreferences.getLanguages();
		Context context = LocaleContextWrapper.wrap(newBase, language);
		super.attachBaseContext(context);
	}

	@Override
	public POI create(EOI eoi, EOIGeo geo, int pictureRes, Coordinates userCoords) {
		return new SberPOI(eoi, geo, pictureRes, userCoords);
	}


	/**
	 * Hands the EOI response to loader 0 in a bundle. initLoader reuses an existing loader 0, so a
	 * response that arrives after loader 0 exists does not reach onCreateLoader.
	 */
	@Override
	public void onEoisLoaded(GetEOIsRes getEOIsRes) {
		Bundle args = new Bundle();
		args.putParcelable("GET_EOIS_RES_TAG", getEOIsRes);
		getSupportLoaderManager().initLoader(0, args, this);
	}


}
