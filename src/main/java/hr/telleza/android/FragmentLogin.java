/*
 * Runs the PIN login screen. Each edit of the PIN field calls attemptLogin, which fetches a token
 * and starts a SetupTask loader; a non-null loader value goes to LoginLoaderDestroyTask.
 * onTokenReceived stores the token as the session and then starts one of two chains. The usual
 * chain runs LoginExecutor, whose LoginResult fills AppState and opens the next screen. The
 * generate-QR chain runs GetDefaultAccountExecutor, then GetAccountsExecutor, then opens
 * GenerateQrCodeActivity. Three static flags carry the QR state between these callbacks and are
 * cleared on view creation, on reset and, except scanQrPending, on service errors.
 */
package hr.telleza.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;
import eu.inmite.android.lib.dialogs.c;

import hr.telleza.android.baners.FragmentViewPager;
import hr.telleza.android.selection.IndexListener;
import hr.telleza.android.jimba.ActivityChangePin;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.gcm.GcmRegistrar;
import hr.telleza.android.payment.qr.GenerateQrCodeActivity;
import hr.telleza.android.payment.qr.ScanQrCodeActivity;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BackgroundInitializer;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.utils.SecureCharBuffer;
import hr.telleza.android.widget.FontButton;
import hr.telleza.android.widget.Resettable;
import hr.telleza.android.widget.SecurePINTextWPopup;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ApplyForProduct;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetDefaultAccountResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.LoginResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetAccountsExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetDefaultAccountExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.LoginExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetApplyForProductExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks of the loader, the text field, the dialog and each executor, so one
 * instance takes every step of the login and forgot-PIN flows.
 */
public class FragmentLogin extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, TextWatcher,
		c, IndexListener, Resettable, SetApplyForProductExecutor.ResultHandler,
		SetApplyForProductExecutor.ErrorHandler, LoginExecutor.ResultHandler, LoginExecutor.ErrorHandler,
		GetAccountsExecutor.GetAccountsResultHandler, GetAccountsExecutor.GetAccountsErrorHandler,
		GetDefaultAccountExecutor.GetDefaultAccountResultHandler,
		GetDefaultAccountExecutor.GetDefaultAccountErrorHandler {

	public static final String TAG = FragmentLogin.class.getCanonicalName();

	private TextView usernameText;
	private Token token;
	private JimbaApplication app;
	private UserDao userDb;
	/**
	 * First user returned by UserDao; its id is written as the current user before each login
	 * attempt.
	 */
	private User currentUser;
	private TextView forgotPinText;
	List banners;
	private LinearLayout demoButton;
	private LinearLayout locateOnMapButton;
	private LinearLayout meetingButton;
	private LinearLayout currencyListButton;
	/**
	 * At most one dialog is kept: attemptLogin dismisses any showing one before it makes a new
	 * one, and onTokenReceived dismisses it and sets it to null.
	 */
	ProgressDialog progressDialog;
	Fragment contentFragment;

	SecurePINTextWPopup pinField;

	FragmentManager fragmentManager;

	AppPreferences settings;
	/**
	 * Set by the GetDefaultAccountResult callback and read later by the GetAccounts callback,
	 * which puts it in the GenerateQrCodeActivity intent.
	 */
	GetDefaultAccountResult defaultAccountResult;
	static int retryCount = 0;

	private FontButton generateQrButton;
	private FontButton scanQrButton;
	/**
	 * Static, so the values outlive this fragment and are shared by every instance; each entry
	 * point sets or clears them.
	 */
	public static boolean generateQrPending = false;
	public static boolean qrFlowActive = false;
	public static boolean scanQrPending = false;
	
	private String pendingInput = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_user_login, container, false);

		getActivity().setTitle(R.string.login_welcome);

		((SlidingFragmentActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);

		settings = new AppPreferences(getActivity().getApplicationContext());

		// Needs at least one stored user, since get(0) throws on an empty list; the DAO is opened
		// only for this read.
		userDb = new UserDao(getActivity());
		userDb.open();
		currentUser = userDb.getAllUsers().get(0);
		userDb.close();

		banners = new ArrayList<>();
		banners.add(FragmentViewPager.newInstance("1"));
		banners.add(FragmentViewPager.newInstance("2"));
		banners.add(FragmentViewPager.newInstance("3"));
		banners.add(FragmentViewPager.newInstance("4"));

		forgotPinText = (TextView) v.findViewById(R.id.forgot_pin);
		forgotPinText.setOnClickListener(this);

		pinField = (SecurePINTextWPopup) v.findViewById(R.id.edit_enter_pin_1);

		usernameText = (TextView) v.findViewById(R.id.text_username);
		demoButton = (LinearLayout) v.findViewById(R.id.ibDemo);
		locateOnMapButton = (LinearLayout) v.findViewById(R.id.ibLocateOnMap);
		meetingButton = (LinearLayout) v.findViewById(R.id.ibMeeting);
		currencyListButton = (LinearLayout) v.findViewById(R.id.ibCurrencyList);
		fragmentManager = getFragmentManager();

		GcmRegistrar.create(getActivity(), fragmentManager).register();

		demoButton.setOnClickListener(new LoginDemoClickListener(this));

		locateOnMapButton.setOnClickListener(new LoginMapClickListener(this));

		meetingButton.setOnClickListener(new LoginBecomeClientClickListener(this));

		currencyListButton.setOnClickListener(new LoginExchangeClickListener(this));

		// Every edit of the field reaches afterTextChanged, so typing is what starts a login
		// attempt.
		pinField.addTextChangedListener(this);
		pinField.setListener(this);

		app = (JimbaApplication) getActivity().getApplication();

		this.setHasOptionsMenu(true);

		// The flags are static, so values left by an earlier instance are cleared here before the
		// QR buttons are wired.
		generateQrPending = false;
		qrFlowActive = false;
		scanQrPending = false;
		
		generateQrButton = (FontButton) v.findViewById(R.id.generate_qr_button);
		generateQrButton.setOnClickListener(this);
		scanQrButton = (FontButton) v.findViewById(R.id.scan_qr_button);
		scanQrButton.setOnClickListener(this);

		pinField.setOnTouchListener(new LoginFieldTouchListener(this));

		return v;
	}
	
	/**
	 * With an empty field only a toast is shown. Otherwise the token must be loaded before the
	 * loader starts, because onCreateLoader reads this.token.
	 */
	private void attemptLogin() {
		if (pinField.getText().toString().length() > 0) {
			try {
				// A failed token request clears the token and shows an error, so no request is
				// made at all.
				this.token = app.getRequestSender().load(1, app.getConfigStore());
			} catch (Exception e) {
				this.token = null;
				Toast.makeText(getActivity().getApplicationContext(), R.string.common_alert_error_title, BankingUtils.mode).show();
			}
			
			if (this.token != null) {
				// initLoader reuses a loader already registered under id 0 rather than calling
				// onCreateLoader again. A fresh SetupTask with the current token and PIN therefore
				// appears only once loader 0 is gone.
				this.getLoaderManager().initLoader(0, null, this);
				
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(getString(R.string.task_waiting_message));
				progressDialog.show();
			}
		} else {
			Toast.makeText(getActivity().getApplicationContext(), R.string.common_alert_please_fill_all_fields, BankingUtils.mode).show();
		}
	}

	@Override
	public Loader onCreateLoader(int arg0, Bundle arg1) {
		// Takes the token and the field's PIN at the moment the loader is created, not when it
		// finishes.
		return new SetupTask(getActivity(), this.token, this.pinField.getPin(), this.app);
	}

	@Override
	public void onLoaderReset(Loader arg0) {
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		LoaderResult result = (LoaderResult) data;

		// A null result, or one with a null value, is dropped here and the progress dialog stays
		// up.
		if (result != null && result.getValue() != null) {

			// Posting defers the work to a later pass of the main looper, outside this loader
			// callback.
			new Handler().post(new LoginLoaderDestroyTask(this, loader, result));
		}
	}

	/**
	 * Saves the deactivated flag in settings before FragmentDeactivated replaces the menu
	 * container content.
	 */
	private void openDeactivatedScreen() {
		settings.setDeactivated(true);
		Fragment contentFragment = (FragmentDeactivated) FragmentFactory.getInstance().createFragment(
				FragmentDeactivated.class, null);
		getFragmentManager().beginTransaction().replace(R.id.container_menu, contentFragment).commit();
	}

	/**
	 * Drops the session, clears the generate-QR flags and writes -1 as the current user, then
	 * picks a message by code. Code 100000007 opens the deactivated screen. A null code shows the
	 * generic error title. Code 1000 shows the no-connection string. Any other code clears the PIN
	 * and shows the exception's own message. Returns true in every case.
	 */
	@Override
	public final boolean handleError(SessionData.ServiceException ex) {
		
		generateQrPending = false;
		qrFlowActive = false;
		settings.setCurrentUser(-1);
		app.setSession(null);
		app.resetServiceFactory();

		if (ex.getCode() != null && ex.getCode().intValue() == 100000007) {
			openDeactivatedScreen();
		} else {
			if (ex.getCode() == null) {
				Toast
						.makeText(getActivity(), getResources().getString(R.string.common_alert_error_title),
								BankingUtils.mode).show();
			} else {
				if (ex.getCode().intValue() == 1000) {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_iternet_connection),
							BankingUtils.mode).show();
				} else {
					// Clearing the field runs afterTextChanged, which writes the user's id back as
					// current; the empty text means no new login starts.
					pinField.setText("");
					Toast.makeText(getActivity(), ex.getLocalizedMessage(), BankingUtils.mode).show();
				}
			}
		}

		return true;
	}

	@Override
	public final boolean onError() {
		return false;
	}

	/**
	 * Needs a live progressDialog, since it is dismissed without a null check. The generate-QR
	 * chain starts only when qrFlowActive and generateQrPending are both true. LoginExecutor gets
	 * this fragment's tag under both handler keys so it can call back here.
	 */
	public final void onTokenReceived(Token token2) {

		progressDialog.dismiss();
		progressDialog = null;
		app.setSession(token2);
		
		if(qrFlowActive && generateQrPending) {
			final GetDefaultAccountExecutor aGetDefaultAccountExecutor = new GetDefaultAccountExecutor();
			aGetDefaultAccountExecutor.show(getChildFragmentManager(), "GetDefaultAccountExecutor");
		} else {			
			LoginExecutor loginExecutor = new LoginExecutor();
			loginExecutor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), this.getTag());
			loginExecutor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), this.getTag());
			loginExecutor.showIn(getFragmentManager());
		}
	}

	@Override
	public final void onResult(GetAccounts aGetAccounts) {

		AppState.getInstance().setAccountsResponse(aGetAccounts);
		JimbaApplication aApp = (JimbaApplication) getActivity().getApplication();
		aApp.stopInactivityTimer();
		
		if(qrFlowActive && generateQrPending) {
			Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
					GenerateQrCodeActivity.class));
			intent.putExtra("defaultAccountResult", defaultAccountResult);
			startActivity(intent);
			getActivity().finish();
		}
	}

	@Override
	public final void onResult(LoginResult loginResult) {
		AppState.getInstance().setName(BankingUtils.findKeyValue("name", loginResult.getUserProperties()));
		AppState.getInstance().setSurname(
				BankingUtils.findKeyValue("surname", loginResult.getUserProperties()));
		AppState.getInstance().setMsisdn(BankingUtils.findKeyValue("msisdn", loginResult.getUserProperties()));
		AppState.getInstance().setBudgetTaxPayerNumber(
				BankingUtils.findKeyValue("budgetTaxPayerNumber", loginResult.getUserProperties()));
		AppState.getInstance().setPayCodes(loginResult.getPayCodes());
		AppState.getInstance().setCurrency(loginResult.getPaymentCfg().getCurrency());
		AppState.getInstance().setPaymentCard(loginResult.getPaymentCfg().getCard());
		AppState.getInstance().setPaymentAmount(loginResult.getPaymentCfg().getAmount());
		AppState.getInstance().setAccountsResponse(loginResult.getAccounts());
		AppState.getInstance().setCardsResponse(loginResult.getCards());
		AppState.getInstance().setPaymentLimit(loginResult.getPaymentCfg().getLimit());
		AppState.getInstance().setPaymentFee(loginResult.getPaymentCfg().getFee());
		AppState.getInstance().setPaymentMode(loginResult.getPaymentCfg().getMode());
		AppState.getInstance().setPaymentOwner(loginResult.getPaymentCfg().getOwner());
		AppState.getInstance().setPaymentEnabled(loginResult.getPaymentCfg().isEnabled());
		AppState.getInstance().setPaymentTemplate(loginResult.getPaymentCfg().getTemplate());

		// While migration is not done, a blocking dialog runs BackgroundInitializer with the PIN,
		// and the flow goes on in LoginDialogCallback. Otherwise the next screen opens straight
		// away.
		if (!settings.isMigrationDone()) {
			progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.task_waiting_message),
					true, false);
			new BackgroundInitializer().start(getActivity(), pinField.getPin(), new LoginDialogCallback(this));
		} else {
			JimbaApplication aApp = (JimbaApplication) getActivity().getApplication();
			aApp.stopInactivityTimer();
			// A PIN not yet changed sends the user to ActivityChangePin with "fourpin" set. The
			// field is cleared and this activity stays open underneath.
			if (!settings.isPinChanged()) {
				Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
						ActivityChangePin.class));
				intent.putExtra("fourpin", true);
				startActivity(intent);
				pinField.setText("");
			} else {
				// Any fragment arguments at all add the "extra" flag to the home intent; without
				// arguments it is a plain intent.
				Intent intent = getArguments() != null ? new Intent(getActivity(), FragmentFactory.getInstance()
						.resolveClass(ActivityHome.class)).putExtra("extra", true) : new Intent(getActivity(),
						FragmentFactory.getInstance().resolveClass(ActivityHome.class));
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public final void onResult(GetDefaultAccountResult aGetDefaultAccountResultResult) {
		// Keeps the default account for onResult(GetAccounts) before requesting the accounts list.
		this.defaultAccountResult = aGetDefaultAccountResultResult;
		final GetAccountsExecutor aGetAccountsExecutor = new GetAccountsExecutor();
		aGetAccountsExecutor.show(getChildFragmentManager(), "GetDefaultAccountExecutor");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// Runs on every change, deletions included, so the current user and service factory are
		// reset even when no login follows.
		settings.setCurrentUser(currentUser.getId());
		app.resetServiceFactory();
		
		if (pinField.length() > 0) {
			attemptLogin();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onClick(final View arg0) {
		// Handles three views: the forgot-PIN text, the generate-QR button and the scan-QR button.
		// Clicks on any other view are ignored.
		if (arg0.getId() == forgotPinText.getId()) {
			// The user confirms the request: its positive button calls a(int), which sends it.
			SimpleDialogFragment.a(getActivity(), getFragmentManager()).b(R.string.label_forgot_pin)
					.c(R.string.label_forgot_pin_text).a(this).d(R.string.common_submit).e(R.string.common_cancel).c();
		} else if (arg0.getId() == generateQrButton.getId()) {
			// Old composed text and popup content are cleared so the PIN entered for the QR flow
			// starts empty.
			pinField.clearComposingText();
			if(pinField.getPopupText() != null)
				pinField.getPopupText().setText(SecureCharBuffer.newEmpty());
			
			generateQrPending = true;
			qrFlowActive = true;
			// Sets this fragment as the field's change listener; onIndexSelected then decides when
			// the QR login begins.
			pinField.setChangeListener(this);
			
			pinField.performClick();
		} else if (arg0.getId() == scanQrButton.getId()) {
			// The scan flow needs no login here: it sets its flags, opens ScanQrCodeActivity and
			// closes this activity.
			scanQrPending = true;
			qrFlowActive =  true;
			Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(
					ScanQrCodeActivity.class));
			startActivity(intent);
			getActivity().finish();
		}
	}

	@Override
	public final boolean onError(SessionData.ServiceException serviceException2) {
		
		generateQrPending = false;
		qrFlowActive = false;
		settings.setCurrentUser(-1);
		app.setSession(null);
		app.resetServiceFactory();

		if (serviceException2.getCode() != null && serviceException2.getCode() == 100000007) {
			openDeactivatedScreen();
		} else {
			if (serviceException2.getCode() == null) {
				Toast
						.makeText(getActivity(), getResources().getString(R.string.common_alert_error_title),
								BankingUtils.mode).show();
			} else {
				if (serviceException2.getCode().intValue() == 1000) {
					Toast.makeText(getActivity(), getResources().getString(R.string.no_iternet_connection),
							BankingUtils.mode).show();
				} else {
					pinField.setText("");
					Toast.makeText(getActivity(), serviceException2.getLocalizedMessage(), BankingUtils.mode)
							.show();
				}
			}
		}

		return true;
	}

	@Override
	public void onDetach() {
		((SlidingFragmentActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);
		((SlidingFragmentActivity) getActivity()).getSupportActionBar().setLogo(R.drawable.ic_menu);
		// The action bar icon and logo are reset to the menu drawable before the fragment
		// detaches.
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// A changed PIN, or the first-login flag, gives a field of exactly 4 digits; otherwise 6
		// to 8 are allowed. setPinChanged is called every time the first branch runs. For example,
		// isPinChanged false with the first-login flag true sets the PIN as changed, so a later
		// LoginResult opens ActivityHome instead of ActivityChangePin.
		if ((settings.isPinChanged() || settings.isFirstLoginForPin4Changed())) {
			settings.setPinChanged();
			pinField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
			pinField.setMaxLength(4);
			pinField.setMinLength(4);
		} else {
			pinField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
			pinField.setMaxLength(8);
			pinField.setMinLength(6);
			// The longer-PIN branch also queues LoginRetryClickRunnable 500 ms after resuming.
			new Handler().postDelayed(new LoginRetryClickRunnable(this), 500);
		}
	}

	@Override
	public final void reset() {
		
		// LoginAutoClickRunnable is queued after 500 ms only while the PIN is unchanged. All three
		// QR flags are cleared in either case.
		if (!settings.isPinChanged()) {
			new Handler().postDelayed(new LoginAutoClickRunnable(this), 500);
		}
		
		generateQrPending = false;
		qrFlowActive = false;
		scanQrPending = false;
	}

    @Override
    public final void a(final int code) {
        final ApplyForProduct forgottenPinRequest = new ApplyForProduct();
        final ArrayList<KeyValue> additionalProperties = new ArrayList<KeyValue>();
        additionalProperties.add(new KeyValue("productName", "ForgottenPin"));
        
        try {
			this.token = this.app.getRequestSender().load(1, app.getConfigStore());
		} catch (Exception e) {
			// on failure the previously obtained token is kept
		}

        if (this.token != null) {
            additionalProperties.add(new KeyValue("tokenSn", this.token.getSerial()));
        }

        forgottenPinRequest.setName("");
        forgottenPinRequest.setSurname("");
        forgottenPinRequest.setMsisdn("");
        forgottenPinRequest.setProductId(Long.valueOf(4L));
        forgottenPinRequest.setAdditionalProperties(additionalProperties);
        final SetApplyForProductExecutor aSetApplyForProductExecutor = new SetApplyForProductExecutor();
        aSetApplyForProductExecutor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
        aSetApplyForProductExecutor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
        aSetApplyForProductExecutor.setApplyForProduct(forgottenPinRequest);
        aSetApplyForProductExecutor.showIn(this.getFragmentManager());
    }

	@Override
	public final void onDone() {
		// Shows the sent notice, then replaces the menu container with FragmentDeactivated without
		// writing the deactivated flag to settings.
		Toast.makeText(getActivity(), R.string.login_lost_pin_request_sent_info, BankingUtils.mode).show();
		// The request is sent: the deactivated screen follows.
		FragmentManager fragmentManager = getFragmentManager();
		Fragment contentFragment = (FragmentDeactivated) FragmentFactory.getInstance().createFragment(
				FragmentDeactivated.class, null);
		fragmentManager.beginTransaction().replace(R.id.container_menu, contentFragment).commit();
	}

	@Override
	public final void onIndexSelected(int a_Index) {
		// Acts only in the generate-QR flow once the index reaches 4; the typed PIN is submitted to
		// the field before login.
		if(a_Index >=4 && qrFlowActive && generateQrPending) {
			// Sets the same user and service-factory state as afterTextChanged, since the login
			// here does not come through a text edit.
			settings.setCurrentUser(currentUser.getId());
			app.resetServiceFactory();
			// The PIN is submitted first, because attemptLogin checks the field's text and the
			// loader it starts reads getPin.
			pinField.submitPin();
			attemptLogin();
		}
	}
}
