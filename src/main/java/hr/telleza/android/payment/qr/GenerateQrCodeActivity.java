/*
 * Activity form of the QR generation screen, fed by a GetDefaultAccountResult passed in the
 * launching intent instead of a service call. onCreate finishes at once when login is required.
 * Otherwise it builds the views and, if the extra is present, runs onResult directly to fill the
 * account spinner from the cached AppState accounts. The done button's label is the screen state:
 * generate builds a QR holding the account, a one-time token code and the token serial, while done
 * ends the session and opens login. Back and the home button also end the session and open login.
 */
package hr.telleza.android.payment.qr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.crypto.util.SecureText;
import hr.telleza.android.instantpaymentsdk.InstantPaymentSdk;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetDefaultAccountResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetDefaultAccountExecutor;

import java.util.ArrayList;

/**
 * Activity for creating QR code
 *
 */
public class GenerateQrCodeActivity extends SberbankActivityBase implements View.OnClickListener, AdapterView.OnItemSelectedListener,
		GetDefaultAccountExecutor.GetDefaultAccountResultHandler, GetDefaultAccountExecutor.GetDefaultAccountErrorHandler {

	private AppPreferences preferences;
	private Spinner sourceAccountSpinner;
	private GetAccounts allAccounts;
	
	/**
	 * Spinner labels, index-aligned with accountsList.
	 */
	private ArrayList fromAccountLabelSet;
	private ArrayList detailList;
	/**
	 * Accounts matched from the result against the AppState list, indexed by spinner position.
	 */
	private ArrayList accountsList;
	
	private Account fromAccount;
	/**
	 * Default account from the result or the selected account; dashes are removed before it goes
	 * into a QR.
	 */
	private String fromAccountNumber;
	
	private Button doneButton;
	private ImageView imageView;
	private TextView text;
	private String summary;
	
	@Override
	 protected void attachBaseContext(Context newBase) {
	     // Applies the stored language to the base context before any resources are used;
	     // preferences are read from newBase since the activity context is not ready yet.
	     super.attachBaseContext(LocaleContextWrapper.wrap(newBase, new AppPreferences(newBase).getLanguages()));
	 }


   @SuppressWarnings("unchecked")
   @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // When login is required, the activity closes before any layout or field is set up.
        if (BankingUtils.isLoginRequired(this))
        {
        	finish();
        	return;
        }
        
		setContentView(R.layout.generate_qr);		
		summary = AppState.getInstance() != null ? AppState.getInstance().getAccountNumber() + " " + AppState.getInstance().getRecipientName() : "";
		
		preferences = new AppPreferences(this);
		text = (TextView) findViewById(R.id.text_title);
		imageView = (ImageView) findViewById(R.id.qr_image);
		doneButton = (Button) findViewById(R.id.done_button);
		doneButton.setOnClickListener(this);
		// Account cache used by onResult, which runs later in this method, so it must already be
		// loaded.
		this.allAccounts = AppState.getInstance().getAccountsResponse();
		fromAccountLabelSet = new ArrayList();
		detailList = new ArrayList();
		accountsList = new ArrayList();
	
		// getExtras() must be non-null, so the launching intent needs extras; a missing
		// defaultAccountResult leaves the spinner unfilled.
		GetDefaultAccountResult defaultAccountResult = getIntent().getExtras().getParcelable("defaultAccountResult");
		if (defaultAccountResult != null) {
			// Called directly rather than through an executor, so the result is applied
			// synchronously during onCreate.
			onResult(defaultAccountResult);
		}				
	}
    
    @Override
   	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
   		setSupportProgressBarIndeterminateVisibility(false);
   		getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.generate_qr_code);    
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));                
		getSupportActionBar().setIcon(R.drawable.ic_menu_back);		
		return true;
   	}
   	
   	@Override
   	public boolean onOptionsItemSelected(MenuItem item) {
   		 boolean result;

   	     switch (item.getItemId()) {
   	     	
   	         case android.R.id.home:
   	             // Home reuses onBackPressed, ending the session like the back key.
   	             onBackPressed();
   	             result = true;
   	             break;
   	         default:
   	             result = super.onOptionsItemSelected(item);
   	     }

   	     return result;
   	}
   	
   	@Override
	public void onBackPressed() {
       	// The inherited back handling runs first; then the session is cleared and the user is set
       	// to -1 before login is opened.
       	super.onBackPressed();
 		((JimbaApplication)getApplication()).setSession(null);
 		preferences.setCurrentUser(-1);
		
		Intent intent = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
	    this.startActivity(intent);
	    this.finish();	               
	}

	@Override
	public final void onResult(GetDefaultAccountResult result) {
		fromAccountNumber = result.getDefaultAccount();
		accountsList.clear();
		// The spinner field is first assigned here, so generateQrCode, which hides the spinner,
		// needs onResult to have run.
		sourceAccountSpinner = (Spinner) findViewById(R.id.spinner_source_account);
		// A non-empty default account starts the screen in done mode with the QR image shown and
		// the spinner hidden.
		if (fromAccountNumber != null && !fromAccountNumber.equalsIgnoreCase("")) {			
			imageView.setVisibility(View.VISIBLE);
			doneButton.setText(getString(R.string.qr_done));
			text.setText(R.string.scan_this_qr_to_execute_payment);
			sourceAccountSpinner.setVisibility(View.GONE);
		}		
		String currency = "";
		// Each number from the result is compared, ignoring case, with every cached account; each
		// match adds the Account and its label at the same index.
		for (int i = 0; i < result.getAccounts().size(); i++) {
			for (int j = 0; j < allAccounts.getAccounts().size(); j++) {
				if (result.getAccounts().get(i).equalsIgnoreCase(allAccounts.getAccounts().get(j).getAccountNumber())) {
					accountsList.add(allAccounts.getAccounts().get(j));
					String amount = BankingUtils.findTripletValue("availableAmount", allAccounts.getAccounts().get(j).getAdditionalProperties());
					// Currency is the description of the type whose id equals the account's type
					// id; with no match, the earlier value is kept.
					for (int y = 0; y < allAccounts.getAccountTypes().size(); y++) {
						currency = allAccounts.getAccountTypes().get(y).getId() == allAccounts.getAccounts().get(j).getAccountTypeId() ? 
								allAccounts.getAccountTypes().get(y).getDescription() : currency;
					}
					// Example label: EUR (150.00) 1234-5678.
					fromAccountLabelSet.add(currency + " (" + amount + ") " + allAccounts.getAccounts().get(j).getAccountNumber());
				}
			}
		}
		final TextSpinnerAdapter accountAdapter = new TextSpinnerAdapter(this, R.layout.item_spinner_light, fromAccountLabelSet);
		sourceAccountSpinner.setOnItemSelectedListener(this);
		sourceAccountSpinner.setAdapter(accountAdapter);
		// The first entry is forced only when no default account was given, so a given default is
		// not replaced through onItemSelected here.
		if (fromAccountNumber == null) {
			sourceAccountSpinner.setSelection(0,true);
		}
		if (fromAccountNumber != null && !fromAccountNumber.equalsIgnoreCase("")) {			
			Handler handler = new Handler();
			// With a default account, GenerateQrCodeActivityRefresher is posted to run after 50
			// ms.
			handler.postDelayed(new GenerateQrCodeActivityRefresher(this), 50);
		}
	}

	@Override
	public final boolean onError(final ServiceException se) {
		// Returns false and leaves the screen unchanged on a service error.
		return false;
	}


	final void generateQrCode() {
		JimbaApplication app = (JimbaApplication) getApplication();
		Token token = ((JimbaApplication) getApplication()).getToken();
		// Serial formatted with SerialFormatter's default format; the token also supplies the
		// one-time code.
		String serialString = SerialFormatter.format(token.getSerial(), SerialFormatter.DEFAULT_FORMAT);
		InstantPaymentSdk qrCodeSdk;
		
		try {
			// If SDK creation fails, a toast is shown and the method returns before the account,
			// session or UI changes.
			qrCodeSdk = new InstantPaymentSdk(this, SecureText.fromString("YOUR-SDK-LICENSE-KEY"));
		}
		catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
			return;
		}
		// Strips dashes here as well, since a default account taken from the result is used as
		// given; 1234-5678 becomes 12345678.
		fromAccountNumber = fromAccountNumber.replaceAll("-", "");
		String tanString = String.valueOf(token.generateCode().getChars());
		// Positional fields: account ninth, one-time code sixteenth, serial seventeenth; the rest
		// are fixed or empty.
		Transaction2 transaction = new Transaction2("PK", "01", "1", "", "", "", "", "", fromAccountNumber, "", "", "", "" ,"", "", tanString, serialString, "", "", "");		
		imageView.setImageBitmap(qrCodeSdk.createQrCode(transaction));
		// Once the QR is drawn, the token becomes the session, the session is synced with false
		// and the application is reset, in that order.
		app.setSession(token);
		app.syncSession(false);
		app.reset();
		imageView.setVisibility(View.VISIBLE);
		doneButton.setText(getString(R.string.qr_done));
		text.setText(R.string.scan_this_qr_to_execute_payment);
		sourceAccountSpinner.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == doneButton.getId()) {
			// The label picks the action, so the generate and done strings must differ.
			if (doneButton.getText().equals(getString(R.string.generate_qr_code))) {
				generateQrCode();
			}
			else if (doneButton.getText().equals(getString(R.string.qr_done))) {
										
				((JimbaApplication)getApplication()).setSession(null);
				// Done ends the session and marks no current user with -1, then opens login and
				// closes this activity.
				preferences.setCurrentUser(-1);
					
				Intent intent = new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class));
			    this.startActivity(intent);
			    this.finish();	          		
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The position indexes accountsList, which is aligned with the adapter labels.
		fromAccount = (Account)accountsList.get(arg2);
		fromAccountNumber = fromAccount.getAccountNumber();
		fromAccountNumber = fromAccountNumber.replaceAll("-", "");
		// A new choice hides any earlier QR and returns the button to generate mode.
		imageView.setVisibility(View.GONE);
		doneButton.setText(getString(R.string.generate_qr_code));
		text.setText(getString(R.string.choose_account_for_qr));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
}
