/*
 * Runs a PIN-confirmed instant payment. The PIN is checked through a SetupTask loader, then a
 * chain of executors fetches pay codes and the default source account, validates the payment and
 * sends it. The last step opens the info screen. Each callback starts the next step, so the order
 * is startPinVerification, onAccountCheckResult, the pay codes onResult, the default account
 * onResult (or the account setup screen and then onActivityResult), submitPaymentCas,
 * onResult(SetPaymentCas) and onResult3. buildTemplate turns the Transaction2 from the intent into
 * the Payment and Instruction sent to the service, and it runs twice on the same transaction.
 * Leaving the screen goes to login or to home, depending on isFromBeforeLogin and loggedOut.
 */
package hr.telleza.android.jimba;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.PasteEditText;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.setup.SetupTask;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.token.Token;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BackgroundInitializer;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.utils.SecureCharBuffer;
import hr.telleza.android.widget.Resettable;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetDefaultAccountResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Instruction;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetDefaultAccountExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetPayCodesExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetPaymentCas_macExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.ValidatePaymentCasExecutor;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fields here carry state between callbacks that run at different times: the transaction,
 * defaultAccountId, instruction, the token and paymentFee are each set in one step and read in a
 * later one.
 */
public class IPSPaymentActivity extends SberbankActivityBase implements 
		LoaderManager.LoaderCallbacks, Resettable,
		GetDefaultAccountExecutor.GetDefaultAccountErrorHandler,
		GetDefaultAccountExecutor.GetDefaultAccountResultHandler,
		ValidatePaymentCasExecutor.ResultHandler,
		SetPaymentCas_macExecutor.ResultHandler,
		ValidatePaymentCasExecutor.ErrorHandler,
		SetPaymentCas_macExecutor.ErrorHandler,
		GetPayCodesExecutor.ErrorHandler, GetPayCodesExecutor.ResultHandler 
	 {
	private TextView amountTextView;
	private PasteEditText pinEditText;
	private Button cancelButton;

	/**
	 * Incremented on every attempt, so initLoader always gets an unused id and creates a new
	 * SetupTask with the current PIN and token instead of handing back the earlier loader.
	 */
	private int loaderId = 0;
	/**
	 * Token obtained in startPinVerification and passed to the SetupTask by onCreateLoader; it is
	 * null when obtaining it threw.
	 */
	private Token accountCheckResult;
	/**
	 * Shown in startPinVerification, then dismissed and set to null in onAccountCheckResult.
	 */
	private ProgressDialog progressDialog;
	JimbaApplication application;
	User user;
	AppPreferences sessionStore;
	/**
	 * Defaults to true both here and when the intent lacks the extra. Together with loggedOut it
	 * picks login or home for back and up, and it is passed on to the info screen.
	 */
	boolean isFromBeforeLogin=true;
	/**
	 * Set by handlePayCodesError after the session is cleared, so back and up then lead to login.
	 */
	boolean loggedOut=false;
	/**
	 * Fee text found in the SetPaymentCas response's additional properties; it stays 0 until that
	 * response arrives and is then passed to the info screen.
	 */
	private String paymentFee="0";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result of the account setup screen launched with setupAccountRequestCode is
		// handled; a cancelled result or missing data leaves defaultAccountId unchanged and the
		// flow does not continue.
		if(requestCode==setupAccountRequestCode&& resultCode==Activity.RESULT_OK &&data!=null){
			defaultAccountId=data.getStringExtra("defaultAccount");
		// After the chosen account is stored, ActivityRunnable is posted to the main looper to
		// carry on.
		new Handler(Looper.getMainLooper()).post(new ActivityRunnable(this));
		}
		
	}

	/**
	 * Ties the ActivitySetupIPSAccount launch in the default account handler to the check in
	 * onActivityResult.
	 */
	private final int setupAccountRequestCode = 780;
	
	
	/**
	 * Action bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem arg0) {

	// Same routing as onBackPressed: login when the screen was opened before login or the session
	// was dropped, home otherwise.
	if(isFromBeforeLogin||loggedOut)
		startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
		else startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
		
		finish();
		return true;
	}

	/**
	 * Back button
	 */
	@Override
	public void onBackPressed() {
		if(isFromBeforeLogin||loggedOut)
			startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
			else startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
		
		finish();
	}

	/**
	 * Set by buildTemplate as a side effect and read by submitPaymentCas when it constructs the
	 * PaymentCas.
	 */
	private Instruction instruction;
	/**
	 * Source account of the payment, taken from the default account result or from the setup
	 * screen's defaultAccount extra.
	 */
	private String defaultAccountId;
	/**
	 * On activity Create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setIcon(R.drawable.ic_menu);
		// When login must be shown, the screen closes before any layout or intent data is read.
		if (BankingUtils.shouldShowLogin(this)) {
			finish();
			return;
		}

		setContentView(R.layout.activity_ipspayment);
		getSupportActionBar().setTitle(R.string.title_make_a_payment);

		application = (JimbaApplication) getApplication();

		sessionStore = new AppPreferences(this);
		transaction = (Transaction2) getIntent().getSerializableExtra(
				"transaction");
		isFromBeforeLogin=getIntent().getBooleanExtra("isFromBeforeLogin", true);
		
		UserDao usersDao = new UserDao(this);
		usersDao.open();
		// The first stored user is taken, so at least one user must exist or get(0) throws.
		user = usersDao.getAllUsers().get(0);
		usersDao.close();

		pinEditText = (PasteEditText) findViewById(R.id.pin_edittext);
		amountTextView = (TextView) findViewById(R.id.value_textview);
		cancelButton = (Button) findViewById(R.id.cancel_button);

		String amountCurrency = getIntent().getStringExtra("amountCurrency");
		// The amountCurrency extra must be present. Its first three characters are the currency
		// and RSD is stripped from the amount, so RSD1.500,00 is shown as 1.500,00RSD.
		String currency = amountCurrency.substring(0, 3);

		String amount = amountCurrency.replace("RSD", "");
		amountTextView.setText(amount + currency);

		// Focus plus a visible soft input mode let the PIN be typed at once.
		pinEditText.requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		cancelButton.setOnClickListener(new HomeNavigationClickListener(this));
		pinEditText.addTextChangedListener(new PinTextWatcher(this));

	}

	public void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard; calling it while the keyboard is hidden leaves it hidden.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	private Transaction2 transaction;

	/**
	 * On action bar created
	 */
	@Override
	public boolean onCreateOptionsMenu(
			com.actionbarsherlock.view.Menu paramMenu) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setIcon(R.drawable.ic_menu);
		return true;
	}

	/**
	 * On Create for loader
	 */
	@Override
	public Loader onCreateLoader(int arg0, Bundle arg1) {
		// The PIN is read when the loader is created and paired with the token from
		// startPinVerification; a fresh loader id per attempt makes this run on every attempt.
		return new SetupTask(this, accountCheckResult, SecureCharBuffer
				.fromString(pinEditText.getText().toString()), application);
	}

	/**
	 * On load finished
	 */
	@Override
	public void onLoadFinished(Loader loader, Object object) {

		
		LoaderResult loaderResult = (LoaderResult) object;
		// Only a non-null result that carries a value is acted on.
		if (loaderResult != null && loaderResult.getValue() != null) {
			final Loader finalLoader = loader;
			final LoaderResult finalLoaderResult = loaderResult;
			// Handling is posted to a Handler instead of running inside the loader callback;
			// LoaderResultRunnable receives both the loader and its result.
			new Handler().post(new LoaderResultRunnable(this, finalLoader, finalLoaderResult));
		}
	}

	
	/**
	 * On load reset
	 */
	@Override
	public void onLoaderReset(Loader loader) {

	}

	/**
	 * Method that start pin verification
	 */
	public final void startPinVerification() {
		// An empty PIN only shows a prompt to fill all fields; no token, loader or dialog is
		// started.
		if (pinEditText.getText().toString().length() > 0) {
			try {
				// Any failure getting a token is reported to the user; with a null result no loader
				// or dialog starts.
				accountCheckResult = application.getRequestSender().load(1, application.getConfigStore());
			} catch (Exception e) {
				accountCheckResult = null;
				Toast.makeText(this,
						getResources().getString(R.string.common_alert_error_title),
						BankingUtils.mode).show();
			}
			if (accountCheckResult != null) {
				getSupportLoaderManager().initLoader(loaderId++, null, this);

				// The dialog ignores back and outside touches, so it stays up until
				// onAccountCheckResult dismisses it.
				progressDialog = new ProgressDialog(this);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(getString(R.string.task_waiting_message));
				progressDialog.show();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.common_alert_please_fill_all_fields,
					BankingUtils.mode).show();
			return;
		}
	}

	/**
	 * When account check result is succeeded
	 * 
	 * @param token
	 */
	public final void onAccountCheckResult(Token token) {
		// The verified token becomes the session before the pay codes executor is shown.
		application.setSession(token);
		
		new GetPayCodesExecutor().showIn(getSupportFragmentManager());
		
		// This relies on startPinVerification having shown progressDialog; it is dismissed and
		// cleared once pay codes are requested.
		progressDialog.dismiss();
		progressDialog = null;
		// Until migration is done, a second non-cancellable dialog stays up while
		// BackgroundInitializer works with the PIN; ProgressDismissCallback is given that dialog.
		if (!sessionStore.isMigrationDone()) {
			final ProgressDialog dialog = ProgressDialog.show(this, null,
					getString(R.string.task_waiting_message), true, false);
			new BackgroundInitializer().start(this,
					SecureCharBuffer.fromChars(pinEditText.getText()),
					new ProgressDismissCallback(this, dialog));
		}
	}

	@Override
	public final void reset() {
		
		
	}

	/**
	 * When pay codes are received
	 * 
	 * @param casResult
	 */
	@Override
	public final void onResult(ArrayList casResult) {
		// Pay codes go to the shared AppState. Filters are created empty only when absent, so
		// existing filters are kept.
		AppState.getInstance().setPayCodes(casResult);
		if(AppState.getInstance().getFilters()==null)
			AppState.getInstance().setFilters(new ArrayList<KeyValue>());
		
		((JimbaApplication)getApplication()).stopInactivityTimer();
		
		new GetDefaultAccountExecutor().show(getSupportFragmentManager(), "GetDefaultAccountExecutor");
	}

	/**
	 * When Set Payment CAS result is succeeded
	 * 
	 * @param setPaymentCasResponse
	 */
	@Override
	public final void onResult(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas setPaymentCasResponse) {
		// The fee is found by its key among the additional properties of the response's payment
		// and kept for the info screen.
		paymentFee = BankingUtils.findTripletValue("fee",setPaymentCasResponse.getPaymentCas().getAdditionalProperties());
		
		SetPaymentCas_macExecutor executorExecutor = new SetPaymentCas_macExecutor();
		executorExecutor.setPaymentCas(setPaymentCasResponse.getPaymentCas());
		executorExecutor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), "SetPaymentCas_macExecutor");
		executorExecutor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), "SetPaymentCas_macExecutor");
		executorExecutor.showIn(getSupportFragmentManager());
	}

	
	@Override
	public final boolean handleError(ServiceException serviceError) {

		return false;
	}

	/**
	 * When a service request fails: clears the session and informs the user
	 * 
	 * @param serviceError
	 */
	@Override
	public final boolean handlePayCodesError(ServiceException serviceError) {
		application.setSession(null);
		application.resetServiceFactory();
		loggedOut =true;
		// Code 100000007 marks the profile deactivated and sends the user to login. A null code
		// shows a generic error, 1000 shows a no-connection message, and any other code clears the
		// PIN and shows the service message.
		if (serviceError.getCode() != null && serviceError.getCode() == 100000007) {
			sessionStore.setDeactivated(true);
			Intent intent = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
			startActivity(intent);
			finish();
		} else if (serviceError.getCode() == null) {
			Toast.makeText(this,
					getResources().getString(R.string.common_alert_error_title),
					BankingUtils.mode).show();
		} else if (serviceError.getCode() == 1000) {
			Toast.makeText(this,
					getResources().getString(R.string.no_iternet_connection),
					BankingUtils.mode).show();
		}
		else {
			pinEditText.setText("");
			pinEditText.performClick();
			Toast.makeText(this, serviceError.getLocalizedMessage(), BankingUtils.mode).show();
		}
		// In every branch the current user is cleared and the error is reported as handled.
		sessionStore.setCurrentUser(-1);
		return true;
	}
	
	final void submitPaymentCas() {
		ValidatePaymentCasExecutor executorExecutor = new ValidatePaymentCasExecutor();
		// buildTemplate runs before the constructor arguments below are read, so the instruction
		// field passed in already belongs to this transaction.
		Payment apiPayment = buildTemplate(transaction).getPayment();
		executorExecutor.setPaymentCas(new PaymentCas(apiPayment.getPaymentId(),apiPayment.getSourceAccountNumber(),apiPayment.getDestinationAccountNumber(),apiPayment.getSourceAmount(),
				apiPayment.getDestinationAmount(),apiPayment.getDate(),apiPayment.getStatus(),apiPayment.getStatusDescription(),apiPayment.getAdditionalProperties(),instruction));
		executorExecutor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), "SetPaymentCas_macExecutor");
		executorExecutor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), "SetPaymentCas_macExecutor");
		executorExecutor.showIn(getSupportFragmentManager());
		
	}

	
	
	@Override
	public final boolean onError(ServiceException ex) {
		return false;
	}

	@Override
	public final void onResult(GetDefaultAccountResult result) {
		// A null or empty default account opens the account setup screen, and its result resumes
		// the flow through onActivityResult; otherwise the account is stored and the payment is
		// submitted.
		if(result.getDefaultAccount()==null || result.getDefaultAccount().equalsIgnoreCase("")){
			
			Intent intent = new Intent(this, ActivitySetupIPSAccount.class);
			intent.putExtra("fromIPSPayment", true);
			startActivityForResult(intent, setupAccountRequestCode);
		}else{
			defaultAccountId = result.getDefaultAccount();
			submitPaymentCas();
		}
	}

	
	@Override
	public void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
	}
	
	/**
	 * Maps the transaction to a Payment whose amounts are in hundredths of the currency, adds
	 * recipient, purpose, urgency, type and reference triplets, and sets the instruction field.
	 */
	private Template buildTemplate(Transaction2 transaction2) {
		Template template = new Template();
		Payment payment = new Payment();
		payment.setPaymentId(transaction2.getOneTimePaymentCode());
		payment.setSourceAccountNumber(defaultAccountId);
		payment.setDestinationAccountNumber(transaction2.getPayeeAccountNumber());

		String amountCurrency = transaction2.getAmountAndCurrency();
		String currency = amountCurrency.substring(0, 3);
		// Commas count the decimal parts, and every non-digit after the three-letter currency is
		// dropped, so thousands dots are ignored.
		String[] tokens = amountCurrency.split(",");
		String amount = amountCurrency.substring(3);
		amount = amount.replaceAll("\\D", "");
		// parseLong throws when no digits remain after the currency.
		Long amLong = Long.parseLong(amount);

		// With more than one comma neither branch below runs, and the amount stays 0.
		Long finalAmount = 0L;
		// No comma means whole units, scaled to hundredths, so RSD150 gives 15000.
		if (tokens.length == 1) {
			finalAmount = amLong * 100L;
		} else if (tokens.length == 2) {

			// A single decimal digit is padded to hundredths, so RSD12,5 gives 125 and then 1250;
			// two digits, as in RSD1.234,50, give 123450 directly.
			if (tokens[1].trim().length() == 1) {
				amLong = amLong * 10L;
			}
			finalAmount = amLong;

		}
		Value sourceAmount = new Value(currency, finalAmount);
		payment.setSourceAmount(sourceAmount);
		payment.setDestinationAmount(new Value(currency, finalAmount));
		// A payment code starting with 1 is rewritten to start with 2 on the transaction itself,
		// so the later call from onResult3 already sees the rewritten code.
		if (String.valueOf(transaction2.getPaymentCode().charAt(0))
				.equalsIgnoreCase("1"))
			transaction2.setPaymentCode("2"+ transaction2.getPaymentCode().substring(1));

		// The date is taken at call time, so the template built in onResult3 carries a later time
		// than the one submitted.
		Calendar calendar = Calendar.getInstance();
		payment.setDate(calendar);
		ArrayList<Triplet> additionalProperties = new ArrayList<Triplet>();

		String recipientName = transaction2.getPayeeName();
		String recipientAdress = transaction2.getPayeeAddress();
		String recipientCity = transaction2.getPayeeCity();

		// A null address or city, or one that is only a dot, is sent as an empty string.
		if (recipientAdress == null
				|| recipientAdress.equalsIgnoreCase("."))
			recipientAdress = "";
		if (recipientCity == null
				|| recipientCity.equalsIgnoreCase("."))
			recipientCity = "";
		additionalProperties
				.add(new Triplet("recipientName", recipientName));
		additionalProperties.add(new Triplet("recipientAddress",
				recipientAdress));
		additionalProperties
				.add(new Triplet("recipientCity", recipientCity));
		additionalProperties.add(new Triplet("purposeCode",
				transaction2.getPaymentCode()));

		String purposeText = "";
		// Looks for an own-account entry whose key equals the payment code, ignoring case. When
		// several match the last one wins, and no match leaves the text empty.
		for (int i = 0; i < AppState
				.getInstance().getOwnAccountList()
				.size(); i++)
			purposeText = AppState
					.getInstance().getOwnAccountList()
					.get(i).getKey()
					.equalsIgnoreCase(transaction2.getPaymentCode()) ?
							AppState
							.getInstance().getOwnAccountList()
							.get(i).getValue() : purposeText;

		// A non-empty purpose on the transaction fills both purpose and description. Otherwise the
		// looked-up text is used, or a single space when none was found.
		if(transaction2.getPaymentPurpose()!=null&&!transaction2.getPaymentPurpose().equalsIgnoreCase("")){
			additionalProperties.add(new Triplet("purpose",
					transaction2.getPaymentPurpose()));
			additionalProperties
			.add(new Triplet("description",
					transaction2.getPaymentPurpose()));
			
		}else{
			
			if(purposeText.equalsIgnoreCase("")){
				additionalProperties.add(new Triplet("purpose"," "));
				additionalProperties
				.add(new Triplet("description"," "));
			}else{
				additionalProperties.add(new Triplet("purpose",
						purposeText));
				additionalProperties
				.add(new Triplet("description",
						purposeText));
			}
			
		}

		additionalProperties.add(new Triplet("urgency", "true"));
		additionalProperties.add(new Triplet("transactionCurrency",
				currency));
		additionalProperties.add(new Triplet("paymentType", "1"));
		
		
		String refText = transaction2.getRo();
		
		// Without a reference only model 00 is sent, with no reference number triplet.
		if(refText==null || refText.isEmpty())
		{
			additionalProperties
			.add(new Triplet("senderModel","00"));
		}
		else{
			
		// A reference starting with 97, 11 or 00 is split into that two-digit model and the rest,
		// so 97123 sends model 97 and reference 123. Any other reference is sent whole under model
		// 00.
		if((refText.substring(0, 2).equals("97")) || (refText.substring(0, 2).equals("11")) || (refText.substring(0, 2).equals("00")))
		{
			additionalProperties
			.add(new Triplet("senderModel", refText.substring(0, 2)));
		 
				
			additionalProperties.add(new Triplet("senderReferenceNumber", refText.substring(2)));
			 
			
		} else{
			additionalProperties
			.add(new Triplet("senderModel", "00"));
			
			additionalProperties
				.add(new Triplet("senderReferenceNumber", refText));
		}
		
		}
		 // Replaced on every call; submitPaymentCas reads it right after this method returns.
		 this.instruction = new Instruction(transaction2.getTransactionIdentificationCode(),false,false,transaction2.getMcc(),transaction2.getRp());
		payment.setAdditionalProperties(additionalProperties);
		template.setPayment(payment);
		return template;
	}
	@Override
	public final void onResult3(SetPaymentCas arg0) {
		
		// Opens the info screen with a freshly built template, the first status message and the
		// fee, then closes this screen. At least one status message must exist or get(0) throws.
		Intent intent = new Intent(this, FragmentFactory.getInstance().resolveClass(IPSPaymentInfoActivity.class));
		intent.putExtra("template", buildTemplate(transaction));
		intent.putExtra("isFromBeforeLogin", isFromBeforeLogin);
		intent.putExtra("status", arg0.getStatusMessages().get(0));
		intent.putExtra("paymentFee", paymentFee);
		startActivity(intent);
		finish();	
	}
}
