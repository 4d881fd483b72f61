/*
 * Runs a QR scanning screen that is reached before login and turns an accepted scan into a
 * logged-in payment. onCreate loads the first stored user, creates the scanning SDK and starts
 * scanning once camera permission is granted; scans arrive in ScanQrCodeCallback. For codes that
 * need login, the PIN popup feeds onIndexSelected, which loads a token and starts a SetupTask
 * loader behind a blocking progress dialog. onLoginDataReceived stores the session and shows
 * LoginExecutor. Its handlers are onResult, which fills AppState and opens ActivityQrPayment, and
 * handleError, which clears the session and reacts per error code. The resultReceived flag is
 * shared with the callback and keeps onResume from restarting the scanner once a transaction has
 * been accepted.
 */
package hr.telleza.android.payment.qr;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.crypto.util.SecureText;
import hr.telleza.android.selection.IndexListener;
import hr.telleza.android.instantpaymentsdk.ErrorCodeException;
import hr.telleza.android.instantpaymentsdk.InstantPaymentSdk;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.instantpaymentsdk.qr.src.barcodescanner.BarcodeView;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.FontButton;
import hr.telleza.android.widget.Resettable;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.LoginResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.LoginExecutor;

public class ScanQrCodeActivity extends SberbankActivityBase implements LoaderManager.LoaderCallbacks, TextWatcher, View.OnClickListener, IndexListener, Resettable, LoginExecutor.ErrorHandler, LoginExecutor.ResultHandler {

	private JimbaApplication app;
	/**
	 * Starts as an empty Transaction2 in onCreate and is replaced by ScanQrCodeCallback with the
	 * accepted scan. onResult publishes it to AppState.
	 */
	Transaction2 transaction;
	private FontButton cancelButton;
	/**
	 * Package-private so ScanQrCodeCallback can attach the change listener and open the popup.
	 */
	SecurePINTextWPopup pinPopup;

	private User user;
	private Token loginData;

	private ProgressDialog progressDialog;

	/**
	 * Post-incremented on every PIN submission, so the first attempt uses loader id 0 and the next
	 * one 1. Each attempt therefore gets a new loader instead of reusing the previous result.
	 */
	private int loaderId = 0;
	private AppPreferences settings;
	private static final String TAG = ScanQrCodeActivity.class.getCanonicalName();
	/**
	 * True once a scan is accepted or login succeeds; handleError sets it back to false when it
	 * resumes scanning.
	 */
	boolean resultReceived = false;
	
	/**
	 * Package-private because ScanQrCodeCallback pauses this view directly.
	 */
	BarcodeView barcodeView;
	InstantPaymentSdk scanner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When login has to be shown instead, the activity finishes at once and none of the setup
		// below runs.
		if (BankingUtils.shouldShowLogin(this)) {
			finish();
		} else {
			setContentView(R.layout.scan_qr);
			Log.e("ScanQrCodeActivity", "onCreate");

			resultReceived = false;
			settings = new AppPreferences(this);

			pinPopup = new SecurePINTextWPopup(this);
			pinPopup.setListener(this);
			pinPopup.addTextChangedListener(this);
			app = (JimbaApplication) getApplication();

			transaction = new Transaction2();

			UserDao dao = new UserDao(this);
			dao.open();

			List<User> users = dao.getAllUsers();
			// Requires at least one stored user, because an empty list throws here. Only the first
			// user is used, and it becomes the current user on PIN submission.
			user = users.get(0);

			dao.close();
			
			barcodeView = (BarcodeView) findViewById(R.id.id_qr_barcode_view);
			
			cancelButton = (FontButton)findViewById(R.id.cancel_button);
			cancelButton.setOnClickListener(this);
			
			try {
				// If construction throws, onCreate returns after the toast, so no permission
				// request is made and scanning never starts.
				scanner = new InstantPaymentSdk(this, SecureText.fromString("LICENSE_KEY_PLACEHOLDER"));
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
				return;
			}
			
			// Scanning starts here only when permission is already held; otherwise
			// onRequestPermissionsResult starts it.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
			else
			startScanning();
		}
	}
	
	private void startScanning() {
		try {
			InstantPaymentSdk.startScanning(barcodeView, new ScanQrCodeCallback(this));
		} catch (ErrorCodeException e) {
			// The SDK rejected the start, so the screen stays without an active scan and only the
			// toast is shown.
			Toast.makeText(this, getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skipped once a transaction has been accepted, so returning to this screen does not
		// restart scanning behind a pending login.
		if (!resultReceived)
		InstantPaymentSdk.resumeScanning(barcodeView);
	}
	
	@Override
	protected void onPause() {
		// Paused on every pause, before super, whatever state the scan is in.
		InstantPaymentSdk.pauseScanning(barcodeView);
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The actual permission is re-checked instead of reading grantResults or the request code,
		// so any permission result leads to this decision.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		Toast.makeText(this, getString(R.string.accept_camera_permission), Toast.LENGTH_LONG).show();
		else
		startScanning();
	}
	
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Called for each new loader id from onIndexSelected, with the token loaded there and the
		// PIN currently in the popup.
		return new SetupTask(this, loginData, pinPopup.getPin(), app);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		LoaderResult response = (LoaderResult) data;
		// A null result or null value ends here. The progress dialog is dismissed and an error is
		// shown on this path.
		if (response != null && response.getValue() != null) {
			// Handling is posted to the main looper, so it runs after onLoadFinished returns. The
			// progress dialog stays up on this path.
			new Handler().post(new LoaderResultRunnable(this, loader, response));
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Toast.makeText(this, getResources().getString(R.string.common_alert_error_title), BankingUtils.mode).show();
		}
	}

	public final void onLoginDataReceived(Token response) {
	    // Stores the token as the app session before LoginExecutor is shown in the support
	    // fragment manager.
	    app.setSession(response);
		new LoginExecutor().showIn(getSupportFragmentManager());
		// The null check lets this run even when the error path has already dismissed the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onLoaderReset(Loader arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setSupportProgressBarIndeterminateVisibility(false);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		getSupportActionBar().setTitle(R.string.read_qr_code);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setIcon(R.drawable.ic_menu_back);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The home icon set in onCreateOptionsMenu acts like the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onIndexSelected(int index) {
		// Only indices of 4 or more submit the PIN; lower indices are ignored.
		if (index >= 4) {
			pinPopup.submitPin();
			// The current user is set before the token load; handleError resets it to -1.
			settings.setCurrentUser(user.getId());
			app.resetServiceFactory();
			// An empty PIN only shows the fill-all-fields toast, and no token load is attempted.
			if (pinPopup.getText().toString().length() > 0) {
				try {
					// An exception clears loginData and shows an error. With no token at all, no
					// loader starts and no dialog is shown.
					loginData = app.getRequestSender().load(1, app.getConfigStore());
				} catch (Exception e) {
					loginData = null;
					Toast.makeText(this, getResources().getString(R.string.common_alert_error_title), BankingUtils.mode).show();
				}

				if (loginData != null) {
					// initLoader with the new id calls onCreateLoader, which builds the SetupTask.
					getSupportLoaderManager().initLoader(loaderId++, null, this);

					// Not cancellable by back or touch, so it blocks the screen until
					// onLoadFinished's error path or onLoginDataReceived dismisses it.
					progressDialog = new ProgressDialog(this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMessage(getString(R.string.task_waiting_message));
					progressDialog.show();
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == cancelButton.getId()){
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always opens the login activity and finishes this screen. The cancel button, the
		// home icon and reset all end up here.
		Intent loginIntent = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
		startActivity(loginIntent);
		this.finish();
		super.onBackPressed();
	}

	@Override
	public final boolean handleError(ServiceException e) {
		// Every error first drops the session and the service factory, whatever the code.
		app.setSession(null);
		app.resetServiceFactory();
		// For this code the app is marked deactivated and sent to login. Other codes keep the user
		// on this screen.
		if (e.getCode() != null && e.getCode().intValue() == 100000007) {
			
			settings.setDeactivated(true);

			Intent loginIntent = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
			startActivity(loginIntent);
			this.finish();
		} else {
			if (e.getCode() == null) {
				Toast.makeText(this, getResources().getString(R.string.common_alert_error_title), BankingUtils.mode).show();
			} else {
				// Code 1000 shows the no-connection message and leaves the PIN popup and scanner
				// as they are.
				if (e.getCode().intValue() == 1000) {
					Toast.makeText(this, getResources().getString(R.string.no_iternet_connection), BankingUtils.mode).show();
				} else {
					// Any other code clears the PIN, reopens the popup, shows the server's message
					// and resumes scanning so a new code can be read.
					pinPopup.setText("");
					pinPopup.performClick();
					Toast.makeText(this, e.getLocalizedMessage(), BankingUtils.mode).show();
					resultReceived = false;
					InstantPaymentSdk.resumeScanning(barcodeView);
				}
			}
		}
		// Runs for every error path and unsets the user chosen in onIndexSelected; returning true
		// reports the error as handled.
		settings.setCurrentUser(-1);
		return true;
	}
	
	@Override
	public final void onResult(LoginResult loginResult) {
		// Copies the user properties, accounts, cards and every list in the payment configuration
		// into AppState. getPaymentCfg must be non-null for this to complete.
		AppState.getInstance().setName(BankingUtils.findKeyValue("name", loginResult.getUserProperties()));
		AppState.getInstance().setSurname(BankingUtils.findKeyValue("surname", loginResult.getUserProperties()));
		AppState.getInstance().setMsisdn(BankingUtils.findKeyValue("msisdn", loginResult.getUserProperties()));
		AppState.getInstance().setBudgetTaxPayerNumber(BankingUtils.findKeyValue("budgetTaxPayerNumber", loginResult.getUserProperties()));
		AppState.getInstance().setPayCodes(loginResult.getPayCodes());
		AppState.getInstance().setPurposeCodes(loginResult.getPaymentCfg().getPurposeCodes());
		AppState.getInstance().setReferenceModels(loginResult.getPaymentCfg().getReferenceModels());
		AppState.getInstance().setCurrencies(loginResult.getPaymentCfg().getCurrencies());
		AppState.getInstance().setAccounts(loginResult.getAccounts());
		AppState.getInstance().setCards(loginResult.getCards());
		AppState.getInstance().setCountries(loginResult.getPaymentCfg().getCountries());
		AppState.getInstance().setBanks(loginResult.getPaymentCfg().getBanks());
		AppState.getInstance().setPaymentLimits(loginResult.getPaymentCfg().getPaymentLimits());
		AppState.getInstance().setCutOffTimes(loginResult.getPaymentCfg().getCutOffTimes());
		AppState.getInstance().setPaymentTypes(loginResult.getPaymentCfg().getPaymentTypes());

		// Publishes the scanned transaction after the login data, so ActivityQrPayment finds both
		// in AppState.
		AppState.getInstance().setInstantPaymentRequest(transaction);
		resultReceived = true;
		InstantPaymentSdk.pauseScanning(barcodeView);
		Intent qrIntent = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityQrPayment.class));
		startActivity(qrIntent);
		this.finish();
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Reads languages from a new AppPreferences, because attachBaseContext runs before
		// onCreate has set settings.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, new AppPreferences(newBase).getLanguages()));
	}

	@Override
	public final void reset() {
		// Resetting means leaving to login, exactly like back.
		onBackPressed();
	}
}
