/*
 * Shows a QR code holding a source account, a one-time code from the token and the token serial,
 * for another device to scan. On view creation it starts a GetDefaultAccountExecutor. The result
 * lists the account numbers offered for QR, and these are matched against the cached account list
 * in AppState to fill the source spinner. The done button's label doubles as the screen state:
 * with the generate label a press builds the QR, and with the done label it returns home. Choosing
 * an account switches back to the generate label and hides the image.
 */
package hr.telleza.android.payment.qr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.CustomBaseExecutor;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.crypto.util.SecureText;
import hr.telleza.android.instantpaymentsdk.InstantPaymentSdk;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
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
 * Fragment for generating a QR code
 *
 */
public class FragmentGenerateQr extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
		GetDefaultAccountExecutor.GetDefaultAccountResultHandler, GetDefaultAccountExecutor.GetDefaultAccountErrorHandler {

	private AppPreferences preferences;
	private Spinner sourceAccountSpinner;
	private GetAccounts allAccounts;
	
	/**
	 * Spinner labels, kept index-aligned with accountsList so a selected position maps to the
	 * matching Account.
	 */
	private ArrayList fromAccountLabelSet;
	private ArrayList detailList;
	/**
	 * Accounts found both in the default-account result and in the AppState list, in the order
	 * they were matched.
	 */
	private ArrayList accountsList;
	
	private Account fromAccount;
	/**
	 * Account put into the QR; it starts as the service's default account and is replaced, without
	 * dashes, on each spinner selection.
	 */
	private String fromAccountNumber;
	
	private Button doneButton;
	private ImageView imageView;
	private TextView text;
	private String summary;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View homePageView = inflater.inflate(R.layout.generate_qr, container, false);
				
		
		preferences = new AppPreferences(getActivity());
		text = (TextView) homePageView.findViewById(R.id.text_title);
		imageView = (ImageView) homePageView.findViewById(R.id.qr_image);
		doneButton = (Button) homePageView.findViewById(R.id.done_button);
		doneButton.setOnClickListener(this);
		
		
		
		// Cached accounts that onResult matches against, so they must be loaded before the
		// executor result arrives.
		this.allAccounts = AppState.getInstance().getAccountsResponse();
		fromAccountLabelSet = new ArrayList();
		detailList = new ArrayList();
		accountsList = new ArrayList();	
		
		sourceAccountSpinner = (Spinner) homePageView.findViewById(R.id.spinner_source_account);
		
		GetDefaultAccountExecutor executor = new GetDefaultAccountExecutor();
		// Both handler keys hold this fragment's tag; a fragment added without a tag passes null
		// here.
		executor.getArguments().putString(CustomBaseExecutor.getResultHandlerKey(), getTag());
		executor.getArguments().putString(CustomBaseExecutor.getErrorHandlerKey(), getTag());
		executor.showIn(getFragmentManager());

		summary = AppState.getInstance() != null ? AppState.getInstance().getAccountNumber() + " " + AppState.getInstance().getRecipientName() : "";
		return homePageView;
	}

	@Override
	public final void onResult(GetDefaultAccountResult result) {
		fromAccountNumber = result.getDefaultAccount();
		accountsList.clear();
		// A non-empty default account means a QR can be shown at once, so the screen starts in
		// done mode with the spinner hidden.
		if (fromAccountNumber != null && !fromAccountNumber.equalsIgnoreCase("")) {			
			imageView.setVisibility(View.VISIBLE);
			doneButton.setText(getString(R.string.qr_done));
			text.setText(R.string.scan_this_qr_to_execute_payment);
			sourceAccountSpinner.setVisibility(View.GONE);
		}		
		String currency = "";
		// Nested scan in which each returned number is compared, ignoring case, with every cached
		// account. A match adds both the Account and a label at the same index; two returned
		// numbers against ten cached accounts make twenty comparisons.
		for (int i = 0; i < result.getAccounts().size(); i++) {
			for (int j = 0; j < allAccounts.getAccounts().size(); j++) {
				if (result.getAccounts().get(i).equalsIgnoreCase(allAccounts.getAccounts().get(j).getAccountNumber())) {
					accountsList.add(allAccounts.getAccounts().get(j));
					// The available amount is read from the account's additional properties by
					// key.
					String amount = BankingUtils.findTripletValue("availableAmount", allAccounts.getAccounts().get(j).getAdditionalProperties());
					// Takes the description of the account type whose id equals this account's
					// type id; when none matches, currency keeps its earlier value.
					for (int y = 0; y < allAccounts.getAccountTypes().size(); y++) {
						currency = allAccounts.getAccountTypes().get(y).getId() == allAccounts.getAccounts().get(j).getAccountTypeId() ? 
								allAccounts.getAccountTypes().get(y).getDescription() : currency;
					}
					// Label format is currency, amount in brackets, then the number, for example
					// EUR (150.00) 1234-5678.
					fromAccountLabelSet.add(currency + " (" + amount + ") " + allAccounts.getAccounts().get(j).getAccountNumber());
				}
			}
		}
		final TextSpinnerAdapter accountAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, fromAccountLabelSet);
		sourceAccountSpinner.setOnItemSelectedListener(this);
		sourceAccountSpinner.setAdapter(accountAdapter);
		// Selects the first entry; a selection reaches onItemSelected, which sets
		// fromAccountNumber from accountsList and returns the screen to generate mode.
		sourceAccountSpinner.setSelection(0,true);
		
		if (fromAccountNumber != null && !fromAccountNumber.equalsIgnoreCase("")) {			
			Handler handler = new Handler();
			// With a default account, FragmentGenerateQrRefresher is posted to run after 50 ms on
			// the current thread's looper.
			handler.postDelayed(new FragmentGenerateQrRefresher(this), 50);
		}
	}

	@Override
	public final boolean onError(final ServiceException se) {
		// Reports the error as not handled and changes no state here.
		return false;
	}


	final void generateQrCode() {
		JimbaApplication app = (JimbaApplication) getActivity().getApplication();
		// The token supplies both the serial, formatted with SerialFormatter's default format, and
		// the one-time code placed in the QR.
		Token token = ((JimbaApplication) getActivity().getApplication()).getToken();
		String serialString = SerialFormatter.format(token.getSerial(), SerialFormatter.DEFAULT_FORMAT);
		InstantPaymentSdk qrCodeSdk;
		
		try {
			// If the SDK cannot be created, a toast is shown and no QR is drawn and no session is
			// changed.
			qrCodeSdk = new InstantPaymentSdk(getActivity(), SecureText.fromString("YOUR-SDK-LICENSE-KEY"));
		}
		catch (Exception e) {
			Toast.makeText(getActivity(), getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
			return;
		}
		
		String tanString = String.valueOf(token.generateCode().getChars());
		// Twenty positional fields: the account number is the ninth, the one-time code the
		// sixteenth and the token serial the seventeenth; the other slots are fixed values or
		// empty.
		Transaction2 transaction = new Transaction2("PK", "01", "1", "", "", "", "", "", fromAccountNumber, "", "", "", "" ,"", "", tanString, serialString, "", "", "");		
		imageView.setImageBitmap(qrCodeSdk.createQrCode(transaction));
		// After the QR is drawn, the token becomes the session, the session is synced with false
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
			// The button label selects the action, so the generate and done strings must stay
			// distinct.
			if (doneButton.getText().equals(getString(R.string.generate_qr_code))) {
				generateQrCode();
			}
			else if (doneButton.getText().equals(getString(R.string.qr_done))) {
				// Done opens the home screen and closes the host activity.
				startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class)));											
	            getActivity().finish();			
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The position indexes accountsList, which shares its order with the adapter labels.
		fromAccount = (Account)accountsList.get(arg2);
		fromAccountNumber = fromAccount.getAccountNumber();
		// Dashes are removed, so 1234-5678 becomes 12345678.
		fromAccountNumber = fromAccountNumber.replaceAll("-", "");
		// A new choice makes any shown QR stale, so the image is hidden and the button goes back
		// to generate.
		imageView.setVisibility(View.GONE);
		doneButton.setText(getString(R.string.generate_qr_code));
		text.setText(getString(R.string.choose_account_for_qr));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
}
