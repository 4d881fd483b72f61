/*
 * Hosts a sliding menu beside a content container whose fragment is picked in onCreate from the
 * launch intent's extras and the number of accounts in AppState. Backend executors for login,
 * accounts, EOIs and message counts report back through the handler interfaces implemented here.
 * Their results are copied into the AppState singleton, which onResume later reads to steer the
 * slide menu. Login, account and loader errors restart this activity with its own intent flagged
 * restart_to_prefs, so the new instance opens on FragmentPreferences. A language chosen in
 * select() is saved, and attachBaseContext applies it to every new instance.
 */
package hr.telleza.android.jimba;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import hr.telleza.android.ActivityPersonalize;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.FragmentMakePayment;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.accounts.FragmentAccountOverview;
import hr.telleza.android.exchangerates.FragmentExchangeBuy;
import hr.telleza.android.gcm.GcmRegistrar;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.lbs.v2.data.Coordinates;
import hr.telleza.android.jimba.lbs.v2.data.EOI;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.lifecycle.LockReceiver;
import hr.telleza.android.lifecycle.PauseActivity;
import hr.telleza.android.location.SberPOI;
import hr.telleza.android.messages.FragmentMessages;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.LoginResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetAccountsExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.LoginExecutor;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.GetEOIsExecutor;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.GetMessageCountExecutor;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Main screen with the sliding menu and the selected content fragment.
 */
public class ActivityHome extends
		SlidingFragmentActivity implements
		ActionBarSherlock.OnOptionsItemSelectedListener, SlidingMenu.b_2, SlidingMenu.c,
		PauseActivity, POI.PoiFactory, IndexSelectionListener, BaseExecutor.ErrorListener,
		GetAccountsExecutor.GetAccountsErrorHandler, GetAccountsExecutor.GetAccountsResultHandler,
		LoginExecutor.ResultHandler,
		GetEOIsExecutor.GetEOIsErrorHandler, GetEOIsExecutor.GetEOIsResultHandler {

	/**
	 * Created in onCreate and unregistered from onPause when finishing, from onDestroy when not
	 * finishing, and from finishCleanup. It stays null if onCreate returns early for the login
	 * check, which is why onDestroy tests it.
	 */
	protected LockReceiver menuController;
	/**
	 * Static, so it is shared by every instance. While true, onBackPressed toggles the menu
	 * instead of popping the child back stack of either FragmentPayment type or
	 * FragmentExchangeBuy.
	 */
	static boolean isActive = false;
	

	public static void setActive(boolean loading) {
		isActive = loading;
	}

	private int selectedPosition;
	private int pendingPosition;
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private InputMethodManager inputMethodManager;
	/**
	 * Package-visible and replaced by a fresh dialog on each reloadAfterDelay call.
	 */
	ProgressDialog progressDialog;
	
	private JimbaApplication app;

	/**
	 * Starts true, becomes false in onResume and true again in onPause; isOnTop returns it as is.
	 */
	private boolean paused = true;

	private ArrayList items;

	private LoaderManager.LoaderCallbacks dashboardLoader = new DashboardLoaderCallbacks(this);
	private LoaderManager.LoaderCallbacks accountsLoader = new AccountsSummaryLoaderCallbacks(
			this);
	private LoaderManager.LoaderCallbacks messagesLoader = new AccountsLoaderCallbacks(this);
	/**
	 * Started with loader id 0 by onEoisLoaded and onLoadFailed. initLoader reuses an existing
	 * loader with the same id, so a later call keeps the first loader instead of building one from
	 * the new bundle.
	 */
	private LoaderManager.LoaderCallbacks eoisLoader = new EoisLoaderCallbacks(this);
	
	/**
	 * Set to 3 in onCreate, and each reloadAfterDelay takes two new ids. The first call uses 3 and
	 * 4, the next uses 5 and 6, so these never collide with id 0 used for EOIs.
	 */
	private int loaderIdCounter;
	
	private AppPreferences preferences;

   
	
	
	
	@Override
	public final POI create(EOI eoi, EOIGeo eoiGeo, int distance,
			Coordinates coordinates) {
		// Factory hook for POI creation that passes all four arguments unchanged to SberPOI.
		return new SberPOI(eoi, eoiGeo, distance, coordinates);
	}
	
	// Sliding menu callback: hides the keyboard, refreshes the menu and, if needed, the message count
	@Override
	public final void a() {
		 // The window token comes from the focused view, so the keyboard is hidden only when some
		 // view has focus.
		 if(getCurrentFocus() != null) {
			 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
		 }
    	((JimbaFragmentSlideMenu) fragmentManager
				.findFragmentById(R.id.container_frame_slidemenu)).updateUsername();
    	// The message count is refreshed only when FragmentMessages.reopened is 1. The counter is
    	// reset to 0 below in every case, so each reopen triggers at most one refresh.
    	if(FragmentMessages.reopened == 1) {
    		AppState.getInstance().setDirty(false);
    		GetMessageCountExecutor executor = new GetMessageCountExecutor();
    		executor.setQuery(new CriteriaQuery());
    		executor.setResultHandler(new RefreshMessageCountResultHandler(this));
    		executor.setErrorHandler(new RefreshMessageCountErrorHandler(this));
    		// The slide menu badge is set to 0 immediately after the request starts. Results go to
    		// the RefreshMessageCount handlers.
    		executor.showIn(getSupportFragmentManager());
    		((JimbaFragmentSlideMenu) getSupportFragmentManager()
    				.findFragmentById(R.id.container_frame_slidemenu)).setMessageCount(0L);
    	}
		FragmentMessages.reopened = 0;		
	}
	
	@Override
	public final void select(int position) {
		Resources res = getApplicationContext().getResources();
		Configuration conf = res.getConfiguration();
		// position indexes R.array.languages_values, so it must be within that array's bounds.
		Locale loc = new Locale(getResources().getStringArray(R.array.languages_values)[position]);
		// API 24 and up set the locale list and its process default. API 17 to 23 set a single
		// locale. Older releases change conf.locale and push it through updateConfiguration.
		if(android.os.Build.VERSION.SDK_INT >= 24) {
			conf.setLocale(loc);
			android.os.LocaleList locList = new android.os.LocaleList(loc);
			android.os.LocaleList.setDefault(locList);
			conf.setLocales(locList);
			createConfigurationContext(conf);
		}
		else if(android.os.Build.VERSION.SDK_INT >= 17) {
			conf.setLocale(loc);
			getApplicationContext().createConfigurationContext(conf);
		}
		 else {
			 conf.locale = loc;
			 res.updateConfiguration(conf, res.getDisplayMetrics());
		 }
		// Saved so that attachBaseContext wraps later instances of the activity in this language.
		preferences.setLanguages(getResources().getStringArray(R.array.languages_values)[position]);
		// Login is run again after the language change. onResult(LoginResult) then restarts the
		// activity, which rebuilds the screen under the new locale.
		LoginExecutor loginExecutor  = new LoginExecutor();
		loginExecutor.showIn(getSupportFragmentManager());
		GetEOIsExecutor executor = new GetEOIsExecutor();
		executor.setSnapshotId(LbsData.getSnapshotId((JimbaApplication) getApplication()));
		executor.show(getSupportFragmentManager(), "GetEOIsExecutor");
	}

	/**
	 * Shows a non-cancelable progress dialog, then starts the messages and accounts loaders after
	 * delay ms, posted to the UI thread so that it keeps running meanwhile. A delay of 0 or less
	 * starts them as soon as the UI thread is free.
	 */
	public final void reloadAfterDelay(long delay) {
		progressDialog = new ProgressDialog(ActivityHome.this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.task_waiting_message));
		progressDialog.show();
		// The Handler belongs to the calling thread's looper, so the loaders start on that same
		// thread once delay has passed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getSupportLoaderManager().initLoader(loaderIdCounter++, null,
						messagesLoader);
				getSupportLoaderManager().initLoader(loaderIdCounter++, null,
						accountsLoader);
			}
		}, delay);
	}

	@Override
	public final void notifyError(ServiceException e) {
		// Checks run in a fixed order: no connection, then a null error code, then a message
		// containing 503, then the raw message. For example, a connected device with a code and
		// the message "HTTP 503" shows service_unavilable.
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();
		if (!isConnected) {

			Toast.makeText(this, R.string.no_iternet_connection,
					BankingUtils.mode).show();
		} else if (e.getCode() == null) {
			Toast.makeText(
					this,
					getResources().getString(R.string.common_alert_error_title),
					BankingUtils.mode).show();
		} else if (e.getLocalizedMessage() != null
				&& e.getLocalizedMessage().contains("503")) {
			Toast.makeText(this, R.string.service_unavilable,
					BankingUtils.mode).show();
		} else {
			Toast.makeText(this, e.getLocalizedMessage(), BankingUtils.mode)
					.show();
		}
	}

	@Override
	public final void onResult(GetAccounts result) {
		AppState.getInstance().setAccountsResponse(result);

		// The activity's own intent is reused, so its "extra" and "repeat" extras carry over.
		// restart_to_prefs is checked after those in onCreate and overrides them, so the new
		// instance opens FragmentPreferences.
		Intent i = getIntent();
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("restart_to_prefs", true);
		startActivity(i);
		// finish() after startActivity removes this instance so that only the restarted one
		// remains.
		finish();
	}

	@Override
	public final void onResult(LoginResult result) {
		// Each user attribute is looked up by key in the login result's attribute collection
		// through BankingUtils.findKeyValue.
		AppState.getInstance().setAccountNumber(
				BankingUtils.findKeyValue("name", result.getUserAttributes()));
		AppState.getInstance().setSurname(
				BankingUtils.findKeyValue("surname", result.getUserAttributes()));
		AppState.getInstance().setMsisdn(
				BankingUtils.findKeyValue("msisdn", result.getUserAttributes()));
		AppState.getInstance().setBudgetTaxPayerNumber(
				BankingUtils.findKeyValue("budgetTaxPayerNumber", result.getUserAttributes()));
		// Payment settings, pay codes, accounts and cards are cached in AppState. onCreate reads
		// the accounts response from there to choose the first fragment.
		AppState.getInstance().setPayCodes(result.getPayCodes());
		AppState.getInstance().setPaymentMode(result.getPaymentSettings().getPaymentMode());
		AppState.getInstance().setPaymentRegion(result.getPaymentSettings().getPaymentRegion());
		AppState.getInstance().setPaymentProvider(result.getPaymentSettings().getPaymentProvider());
		AppState.getInstance().setAccountsResponse(result.getAccountsResponse());
		AppState.getInstance().setCardsResponse(result.getCardsResponse());
		AppState.getInstance().setPaymentFee(result.getPaymentSettings().getPaymentFee());
		AppState.getInstance().setPaymentMaxAmount(result.getPaymentSettings().getPaymentMaxAmount());
		AppState.getInstance().setPaymentMinAmount(result.getPaymentSettings().getPaymentMinAmount());
		AppState.getInstance().setPaymentCurrency(result.getPaymentSettings().getPaymentCurrency());

		Intent i = getIntent();
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("restart_to_prefs", true);
		startActivity(i);
		finish();
	}

	@Override
	public final void onEoisLoaded(GetEOIsRes result) {
		Bundle bundle = new Bundle();

		// The result travels to eoisLoader in the bundle under GET_EOIS_RES_TAG.
		bundle.putParcelable("GET_EOIS_RES_TAG", result);

		getSupportLoaderManager().initLoader(0, bundle, eoisLoader);
	}

	public final void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public final void setPendingPosition(int pendingPosition) {
		this.pendingPosition = pendingPosition;
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// This runs before onCreate, when the preferences field is still unset, so it reads the
		// language through its own AppPreferences built on newBase.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, new AppPreferences(newBase).getLanguages()));
	}

	public final void setItems(ArrayList array) {
		items = array;
	}

	// Sliding menu callback: lays the slide menu out again
	@Override
	public final void b() {
		((JimbaFragmentSlideMenu) fragmentManager
				.findFragmentById(R.id.container_frame_slidemenu)).getView().requestLayout();
	}

	@Override
	public final boolean onError() {
		// Same restart as the result handlers. It returns false after scheduling the restart.
		Intent i = getIntent();
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("restart_to_prefs", true);
		startActivity(i);
		finish();
		return false;
	}

	@Override
	public final boolean onLoadFailed() {
		Toast.makeText(this, R.string.common_alert_error_title,
				BankingUtils.mode).show();
		// Starts eoisLoader with an empty bundle, so GET_EOIS_RES_TAG is missing. If a loader with
		// id 0 already exists, it is reused.
		Bundle bundle = new Bundle();
		getSupportLoaderManager().initLoader(0, bundle, eoisLoader);
		return false;
	}
	
	@Override
	protected final void finishCleanup() {
		menuController.unregister();
	}

	@Override
	public final boolean isOnTop() {
		// Returns the paused flag exactly as onResume and onPause maintain it.
		return paused;
	}
	
	@Override
	public void onBackPressed() {
		currentFragment = fragmentManager.findFragmentById(R.id.container_menu);
		// The child stack is popped only if it has entries and the fragment is not one of the
		// three guarded types while isActive is set. For example, FragmentPayment with two entries
		// and isActive true toggles the menu instead.
		if (currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0 && (!(currentFragment instanceof FragmentPayment) || !isActive) && (!(currentFragment instanceof FragmentExchangeBuy) || !isActive) && (!(currentFragment instanceof hr.telleza.android.payment.ownaccounts.FragmentPayment) || !isActive)) {
			currentFragment.getChildFragmentManager().popBackStackImmediate();
		} else {
			toggle();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Log.d("HOME", "here");
		// Returns before any layout or field setup, so every field set later in onCreate stays
		// null for this instance.
		if (BankingUtils.shouldShowLogin(this)) {
			this.finish();
			return;
		}
		
		
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.menu_frame);
		if(new AppPreferences(this).getCurrentUser() == -2) {
			setTitle("DEMO");
		} else {
			setTitle(R.string.title_my_accounts);
		}

		// customize the SlidingMenu
		getSlidingMenu().c(R.drawable.shadow2);
		loaderIdCounter = 3;
		
		menuController = LockReceiver.createForPauseActivity(this);
		app = (JimbaApplication) getApplication();
		app.stopInactivityTimer();
		fragmentManager = getSupportFragmentManager();
		GcmRegistrar.create(this, fragmentManager).register();
		final Intent intent = getIntent();
		// Fragment precedence: "extra" opens messages, then "repeat" opens the own-accounts
		// payment. Otherwise exactly one account opens its overview, and any other count opens the
		// dashboard.
		if (intent.hasExtra("extra")) {
			currentFragment = FragmentFactory.getInstance().createFragment(
					FragmentMessages.class, null);
		} else if(intent.hasExtra("repeat")) {
			currentFragment = FragmentFactory.getInstance().createFragment(
					hr.telleza.android.payment.ownaccounts.FragmentPayment.class, null);
		} else {
			// This requires AppState to already hold an accounts response, for example one filled
			// by a login result.
			if (AppState.getInstance().getAccountsResponse().getAccounts().size() == 1) {
				currentFragment = FragmentFactory.getInstance().createFragment(
						FragmentAccountOverview.class, null);
			} else {
				currentFragment = FragmentFactory.getInstance()
						.createFragment(FragmentDashboard.class, null);
			}
		}

		// getExtras() is null when the intent has no extras at all, hence the check.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getBoolean("restart_to_prefs")) {
				currentFragment = FragmentFactory.getInstance().createFragment(
						FragmentPreferences.class, null);
			}
		}

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        preferences = new AppPreferences(this);
		getSlidingMenu().b(0);
		getSlidingMenu().a((SlidingMenu.c) this);
		getSlidingMenu().a((SlidingMenu.b_2) this);

		// The content fragment is tagged with its canonical class name in container_menu.
		fragmentManager
				.beginTransaction()
				.replace(R.id.container_menu,
						currentFragment,
						currentFragment.getClass().getCanonicalName()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// No menu items are inflated. The action bar is only styled, with the home button showing
		// ic_menu, and returning true displays the menu.
		this.setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setIcon(R.drawable.ic_menu);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		currentFragment = fragmentManager.findFragmentById(R.id.container_menu);
		switch (item.getItemId()) {
		case android.R.id.home:
			// The keyboard is hidden only when it is accepting text and a focused view can supply
			// the window token.
			if (inputMethodManager.isAcceptingText() && getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			toggle();
		}
		// Every item is reported as handled, including ids other than home.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Unregistering only while finishing leaves the receiver in place across ordinary pauses.
		if (isFinishing()) {
			menuController.unregister();
		}
	}

	@Override
	protected void onDestroy() {
		if(!isFinishing() && menuController != null) {
			menuController.unregister();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// On first login, users other than the -2 user are sent to the personalize screen,
		// resolved through FragmentFactory.
		if (preferences.isFirstLogin() &&
				!(preferences.getCurrentUser() == -2)) {
			startActivity(new Intent(this, FragmentFactory.getInstance()
					.resolveClass(ActivityPersonalize.class)));
			finish();
		}
		// A stored timestamp whose account category is savings or loan selects the own-accounts
		// payment. Any other category clicks the make-payment item and toggles the menu.
		if (AppState.getInstance().getTimestamp() != null) {
			if (BankingUtils.getAccountCategory(
					AppState.getInstance().getTimestamp()).equals("savings")
					|| BankingUtils
							.getAccountCategory(
									AppState.getInstance().getTimestamp())
							.equals("loan")) {
				((JimbaFragmentSlideMenu) getSupportFragmentManager()
						.findFragmentById(R.id.container_frame_slidemenu))
						.selectClass(hr.telleza.android.payment.ownaccounts.FragmentPayment.class);
				
				
			} else {
				((JimbaFragmentSlideMenu) getSupportFragmentManager()
						.findFragmentById(R.id.container_frame_slidemenu))
						.clickItemForClass(FragmentMakePayment.class);
						toggle();
			}
		}
		// Cleared right after use, so a stored timestamp steers the menu on only one resume.
		AppState.getInstance().clearTimestamp();
		// The dirty flag selects FragmentExchangeBuy. It is reset below only for users other than
		// -2, together with the message count refresh.
		if (AppState.getInstance().isDirty()) {
			((JimbaFragmentSlideMenu) getSupportFragmentManager()
					.findFragmentById(R.id.container_frame_slidemenu))
					.selectClass(FragmentExchangeBuy.class);
		}
		if(!(preferences.getCurrentUser() == -2)) {
		AppState.getInstance().setDirty(false);
		GetMessageCountExecutor executor = new GetMessageCountExecutor();
		executor.setQuery(new CriteriaQuery());
		executor.setResultHandler(new RefreshMessageCountResultHandler(this));
		executor.setErrorHandler(new RefreshMessageCountErrorHandler(this));
		executor.showIn(getSupportFragmentManager());
		((JimbaFragmentSlideMenu) getSupportFragmentManager()
				.findFragmentById(R.id.container_frame_slidemenu)).setMessageCount(0L);
		}
	}

	@Override
	public void onUserInteraction() {
		// Every touch or key event stops the application's inactivity timer before normal
		// handling.
		this.app.stopInactivityTimer();
		super.onUserInteraction();
	}

}
