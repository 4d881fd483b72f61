/*
 * Runs the first step of a domestic payment: the user picks a giro source account and types, looks
 * up or receives from a QR request the recipient's account number, name, address and city.
 * onCreateView builds the account spinner from the accounts cached in AppState, picks the starting
 * Template (from arguments, from a pending instant-payment request, or a blank one) and shows it
 * through fillFromTemplate. A recipient chosen in the search activity comes back through
 * onActivityResult, which rebuilds the template and locks the inputs. Search mode and the current
 * Instruction are kept in the parent FragmentPayment, so this fragment must be nested inside one.
 * onClick validates and normalizes the fields, then replaces this fragment with
 * FragmentPaymentStep_2 on the back stack.
 */
package hr.telleza.android.payment.domestic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.selection.Selectable;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.domestic.search_cas.ActivitySearchRecipient;
import hr.telleza.android.payment.domestic.search_cas.CASSearchResult;
import hr.telleza.android.payment.qr.ActivityQrPayment;
import hr.telleza.android.payment.template.ActivityTemplates;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Instruction;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;

import java.util.ArrayList;
import java.util.Calendar;

public class FragmentPaymentStep_1 extends Fragment implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	private View rootView;
	/**
	 * Keyboard utility.
	 * 
	 * @param activity
	 *            Activity from which to hide keyboard.
	 */
	private static void hideKeyboard(Activity activity) {
		// The manager may be null, so the hide call is guarded; the soft input mode below is set
		// either way.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
					.getApplicationWindowToken(), 0);
		}
		// Setting the window to always hidden keeps the keyboard from reopening when the window
		// next regains focus, which the one-time hide call alone would not prevent.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		return;
	}

	/**
	 * Its item positions are used directly as indices into giroAccounts, so the labels and
	 * giroAccounts must stay the same length and order.
	 */
	private Spinner sourceAccountSpinner;

	private GetAccounts accounts;
	private ArrayList accountIds;
	private ArrayList giroAccounts;
	/**
	 * The payment being built for all steps; it is replaced in onCreateView, onActivityResult and
	 * fillFromTemplate, and read by onItemSelected and the continue button.
	 */
	private Template template;
	/**
	 * Set from the spinner position by onItemSelected and fillFromTemplate, and passed to step two
	 * as "paymentAccount".
	 */
	private Account selectedAccount;
	/**
	 * The parent fragment seen as Selectable, assigned in onCreateView; onCreateAnimation and
	 * onItemSelected read it, so they depend on onCreateView having run first.
	 */
	private Selectable host;
	EditText destinationAccount;
	/**
	 * Wraps the destination account field; disableInputs hides this container rather than
	 * disabling the field itself.
	 */
	private View destAccountContainer;

	private EditText recipientName;
	private EditText recipientAddress;
	private EditText recipientCity;

	private Button searchButton;

	/**
	 * Casts the parent to FragmentPayment, so a different parent fails with a ClassCastException
	 * here.
	 */
	private void sendInstruction(Instruction instruction) {

		FragmentPayment p = ((FragmentPayment) getParentFragment());
		p.setInstruction(instruction);
	}
	/**
	 * Builds an instruction that carries the search value as both the first argument and the
	 * origin pay identifier, with the bill flag off, and hands it to the parent.
	 */
	private void sendCasInstruction(String cas, boolean isCas){
		Instruction in = new Instruction(cas, isCas, false, "", "");
		in.setOriginPayIdnt(cas);
		in.setIsCas(isCas);
		in.setIsBill(false);
		sendInstruction(in);
	}

	private void setSearchMode(boolean searchMode) {

		((FragmentPayment) getParentFragment()).setSearchMode(searchMode);
	}

	/**
	 * The three TextWatcher callbacks have empty bodies.
	 */
	@Override
	public void afterTextChanged(Editable s) {

		return;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		return;
	}

	/**
	 * Display strings for the spinner, one per giro account whose account type is found in the
	 * accounts response.
	 */
	private ArrayList accountLabels;

	/**
	 * The request code is not checked; every call starts from a fresh template with an empty
	 * destination, so any earlier template is dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		template = new Template("", new Payment());
		template.getPayment().setDestinationAccountNumber("");

		// On success with a CASSearchResult, the template is rebuilt from that result, the search
		// value goes to the parent as a CAS instruction, and the fields are filled and then
		// locked. A success without extras or without a result leaves the fields as they were.
		if (resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {

				CASSearchResult cassr = (CASSearchResult) extras
						.getParcelable("CASSearchResult");

				if (cassr != null) {

					template.getPayment().setDestinationAccountNumber(cassr.getAccountId());
					ArrayList<Triplet> additionalProperties = new ArrayList<Triplet>();
					additionalProperties.add(new Triplet("recipientName", cassr.getName()));
					additionalProperties.add(new Triplet("recipientAddress", cassr.getStreet()));
					additionalProperties.add(new Triplet("recipientCity", cassr.getCity()));
					additionalProperties.add(new Triplet("transactionCurrency", cassr.getCurrency()));
					additionalProperties.add(new Triplet("paymentStep", "1"));
					template.getPayment().setAdditionalProperties(additionalProperties);
					sendCasInstruction(cassr.getSearchValue(), true);
					setSearchMode(true);

					fillFromTemplate(template);
					disableInputs();
					FragmentPaymentStep_1.hideKeyboard(getActivity());

				}

			}

		} else if (resultCode == Activity.RESULT_CANCELED) {

			// Cancelling clears the CAS instruction and leaves search mode. fillFromTemplate
			// ignores destinations of two characters or fewer, so the empty destination leaves the
			// account field's text untouched.
			sendCasInstruction("", false);

			setSearchMode(false);
			template.getPayment().setDestinationAccountNumber("");
			fillFromTemplate(template);

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

		return;

	}
	
	private boolean isQrSource() {
		
		// True only when the arguments carry EXTRA_SOURCE equal to "SOURCE_QR"; missing arguments
		// give "" and so false.
		return "SOURCE_QR".equals(getSource());
		
	}
	
	private String getSource() {
		
		return getArguments() != null? getArguments().getString("EXTRA_SOURCE", "") : "";
				
	}
	
	private boolean isSearchMode() {
		
		return ((FragmentPayment) getParentFragment()).isSearchMode();
		
	}
	
	/**
	 * Used outside search mode: all four inputs become editable, the account container is shown
	 * and the search button reads as a search.
	 */
	private void enableInputs() {
		
		recipientName.setEnabled(true);
		recipientAddress.setEnabled(true);
		recipientCity.setEnabled(true);
		destinationAccount.setEnabled(true);
		destAccountContainer.setVisibility(View.VISIBLE);
		searchButton.setText(getString(R.string.btn_search));
		
	}
	
	/**
	 * In search mode the recipient comes from the search result, so the text fields are locked,
	 * the account container is hidden and the search button turns into a discard button.
	 */
	private void disableInputs() {
		
		recipientName.setEnabled(false);
		recipientAddress.setEnabled(false);
		recipientCity.setEnabled(false);
		destAccountContainer.setVisibility(View.GONE);
		searchButton.setText(getString(R.string.text_button_discard));
		
	}
	

	@Override
	public void onClick(View v) {
		
		// The keyboard is hidden before any button is handled, so it is gone whichever branch
		// runs.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		int id = v.getId();

		if (id == R.id.button_continue) {
        	String tempDest =destinationAccount.getText().toString();
        	// Counts dashes as the drop in length when they are removed; for example, "1-2-3-4"
        	// has 3 and triggers the warning.
        	int count = tempDest.length() - tempDest.replace("-", "").length();
        	if (count > 2){
        		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.account_number_dashes_warning), BankingUtils.mode).show();
        	
        	}
        	else{
        		if (destinationAccount.getText().toString()!=null && destinationAccount.getText().toString().length()>5
        				&& destinationAccount.getText().toString().replace("-", "").length()>4){
        				// normalize to bank-account-number-check digits, padding the middle part to 13 digits
        				String temp = destinationAccount.getText().toString().replace("-", "");       				
        				// The dash-free text has at least 5 characters here, so every substring is
        				// in range. For example, "123-456789-01" gives "12345678901", then part1
        				// "123", part2 "456789" padded to "0000000456789", and part3 "01", and the
        				// field becomes "123-0000000456789-01".
        				String part1 = temp.substring(0,3);
        				String part2 = temp.substring(3,temp.length()-2);
        				String part3 = temp.substring(temp.length()-2,temp.length());
        				if (part2.length()<13){
        					while (part2.length()<13){
        						part2 = "0"+part2;
        					}
        				}
        				if (part1.length()!=3){
            				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.account_number_length_warning), BankingUtils.mode).show();
            			}
        				if (part3.length()!=2){
            				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.account_number_length_warning), BankingUtils.mode).show();
            			}
        				destinationAccount.setText(part1+"-"+part2+"-"+part3);
            			
        		}
        		else{
        			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.account_number_length_warning), BankingUtils.mode).show();
        		}
        	}
        		
			// The warnings above don't stop the click; the checks below run on whatever text the
			// field now holds. A normalized number always has exactly two dashes.
			String d =destinationAccount.getText().toString();
			count = d.length() - d.replace("-", "").length();
				
				
				
			// Checks run in a fixed order and only the first failure is shown: empty destination,
			// no source account selected, then city, name and address (skipped for QR payments),
			// then a dash count other than two.
			if ( destinationAccount.getText().toString().length() == 0) {

				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.common_alert_please_fill_all_fields),BankingUtils.mode).show();

			} else if ( sourceAccountSpinner.getSelectedItemPosition() == -1) {
				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.common_alert_please_fill_all_fields),BankingUtils.mode).show();

			} else if (recipientCity.getText().toString().length() <= 0 && !isQrSource()) {
				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.common_alert_please_fill_all_fields),BankingUtils.mode).show();
			} else if (recipientName.getText().toString().length() <= 0 && !isQrSource()) {
				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.common_alert_please_fill_all_fields),BankingUtils.mode).show();
			} else if (recipientAddress.getText().toString().length() <= 0 && !isQrSource()) {
				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.common_alert_please_fill_all_fields),Toast.LENGTH_SHORT).show();

			} else if(count != 2){
				Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.account_number_dashes_warning),BankingUtils.mode).show();
        		

			} else {
					

				// Only on success are the field values written into the template; putTriplet
				// stores each recipient value under its key in the payment's additional
				// properties.
				template.getPayment().setDestinationAccountNumber(destinationAccount.getText().toString());
				BankingUtils.putTriplet("recipientName", recipientName
						.getText().toString(), template.getPayment()
						.getAdditionalProperties());
				BankingUtils.putTriplet("recipientAddress", recipientAddress
						.getText().toString(), template.getPayment()
						.getAdditionalProperties());
				BankingUtils.putTriplet("recipientCity", recipientCity
						.getText().toString(), template.getPayment()
						.getAdditionalProperties());

				final Bundle bundle = new Bundle();
				bundle.putParcelable("paymentTemplate", template);
				bundle.putParcelable("paymentAccount", selectedAccount);
				bundle.putString("EXTRA_SOURCE", getSource());
				

				// The four animations are enter, exit, pop enter and pop exit. Adding the
				// transaction to the back stack under step two's tag lets Back bring this step
				// back.
				getFragmentManager().
					beginTransaction()
					.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out, R.anim.fragment_slide_in_back, R.anim.fragment_slide_out_back)
					.addToBackStack(FragmentPaymentStep_2.TAG)
					.replace(
							R.id.payment_pager,
							FragmentFactory.getInstance().createFragment(FragmentPaymentStep_2.class,
									bundle), FragmentPaymentStep_2.TAG).commit();

			}

		} else if (id == R.id.button_template) {
			// The templates activity is started from the parent fragment with request code 1, so
			// its result goes to the parent rather than to this fragment's onActivityResult.
			FragmentPayment p = (FragmentPayment) getParentFragment();

			Intent intent = new Intent(p.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityTemplates.class));

			p.startActivityForResult(intent, 1);

		} else if (id == R.id.button_close) {

			// When launched from the QR payment activity, closing ends the session: the session is
			// cleared, the service factory is reset, the stored current user is set to -1 and the
			// login screen opens. Otherwise the home screen opens. Both paths finish the current
			// activity.
			if (getActivity() instanceof ActivityQrPayment) {
				
				final JimbaApplication application = (JimbaApplication) getActivity().getApplication();

				application.setSession(null);
				application.resetServiceFactory();
				final AppPreferences preferences = new AppPreferences(
						getActivity());
				preferences.setCurrentUser(-1);
				startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
				getActivity().finish();

			} else {
			
				Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityHome.class));
				startActivity(intent);
				getActivity().finish();
			}

		} else if (id == R.id.button_search) {
			
			// In search mode the button acts as discard: the template, the fields and search mode
			// are cleared and the inputs become editable again. Otherwise it opens the recipient
			// search with request code 0, whose result comes back through onActivityResult.
			if (isSearchMode()) {
				
				fillFromTemplate(new Template("", new Payment()));
				setSearchMode(false);
				destinationAccount.setText("");
				recipientName.setText("");
				recipientAddress.setText("");
				recipientCity.setText("");
				enableInputs();
				
				
			} else {
				
				
				Intent intent = new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivitySearchRecipient.class));
				startActivityForResult(intent, 0);
			
				
			}

		}

	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		Animation anim;
		// While the host is active, a StepOneAnimation built on this fragment with a duration of 0
		// replaces the transition; otherwise the default animation is used.
		if (host.isActive()) {
			anim = new StepOneAnimation(this);
			anim.setDuration(0);

		} else {
			anim = super.onCreateAnimation(transit, enter, nextAnim);

		}

		return anim;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The parent must implement Selectable; select(1) is called before any view is built.
		host = (Selectable) getParentFragment();
		host.select(1);

		// A template passed in the arguments wins. Otherwise an existing template is kept, for
		// example when the view is recreated from the back stack, and a blank one is made only if
		// none exists.
		if (getArguments() != null
				&& getArguments().getParcelable("paymentTemplate") != null) {
			template = (Template) getArguments()
					.getParcelable("paymentTemplate");

		} else if (template == null) {
			template = new Template();
			template.setPayment(new Payment());

		}

		
		ActivityHome.setActive(false);
		
		rootView = inflater.inflate(R.layout.fragment_payment_1, container,
				false);
		
		searchButton = (Button) rootView.findViewById(R.id.button_search);
		searchButton.setOnClickListener(this);

		destAccountContainer = rootView.findViewById(R.id.destAccountContainer);

		rootView.findViewById(R.id.button_continue).setOnClickListener(this);
		rootView.findViewById(R.id.button_template).setOnClickListener(this);
		rootView.findViewById(R.id.button_close).setOnClickListener(this);

		destinationAccount = (EditText) rootView
				.findViewById(R.id.edit_destination_account);
		recipientName = (EditText) rootView
				.findViewById(R.id.edit_recipient_name);
		recipientAddress = (EditText) rootView
				.findViewById(R.id.edit_recipient_address);
		recipientCity = (EditText) rootView
				.findViewById(R.id.edit_recipient_address_city);

		// Assumes AppState already holds an accounts response; its accounts list is read without a
		// null check.
		accounts = AppState.getInstance().getAccountsResponse();

		this.accountLabels = new ArrayList();
		this.accountIds = new ArrayList();
		this.giroAccounts = new ArrayList();

		// Only accounts in the "giro" category are used. Each is added to giroAccounts, and a
		// label is added only when its account type id matches an entry in the account types list.
		// The label joins the type description, the availableAmount in parentheses, the account
		// number and, on a new line, the OwnerName property, or "" if absent.
		for (int i = 0; i < accounts.getAccounts().size(); i++) {
			if(BankingUtils.getAccountCategory(accounts.getAccounts()
					.get(i).getAccountTypeId()).equals("giro")){
			this.giroAccounts.add(accounts.getAccounts().get(i));
			for (int count = 0; count < accounts.getAccountTypes().size(); count++) {
				if (accounts.getAccountTypes().get(count).getId() == accounts
						.getAccounts().get(i).getAccountTypeId()) {

					String vals = BankingUtils.findTripletValue(
							"availableAmount", accounts.getAccounts().get(i)
									.getAdditionalProperties());
					String name = "";
					for (int k = 0; k < accounts.getAccounts().get(i)
							.getAdditionalProperties().size(); k++) {
						if (accounts.getAccounts().get(i)
								.getAdditionalProperties().get(k).getKey()
								.equals("OwnerName")) {
							name = accounts.getAccounts().get(i)
									.getAdditionalProperties().get(k).getValue();
							break;
						}
					}
					accountLabels.add(accounts.getAccountTypes().get(count)
							.getDescription()
							+ " ("
							+ vals
							+ ") "
							+ accounts.getAccounts().get(i).getAccountNumber()
							+ " " + "\n" + name);
					break;

				}

			}

			this.accountIds.add(accounts.getAccounts().get(i).getAccountId());
			}

		}

		this.sourceAccountSpinner = (Spinner) rootView
				.findViewById(R.id.spinner_source_account);
		TextSpinnerAdapter adapter = new TextSpinnerAdapter(getActivity(),
				R.layout.item_spinner_light, accountLabels);

		this.sourceAccountSpinner.setOnItemSelectedListener(this);

		sourceAccountSpinner.setAdapter(adapter);
		// Selects the first account at once. onItemSelected ignores selections while the host is
		// active, so fillFromTemplate also reads the spinner position later.
		sourceAccountSpinner.setSelection(0, true);

		// Without an account handed over by the tap that opened the payment, the default account
		// chosen in Settings is the one looked for.
		if (AppState.getInstance().getToken() == null) {
			AppState.getInstance().setTargetAccount(new AppPreferences(getActivity()).getAccounts());
		}
		// When a token is present, the giro account whose id equals it is selected in the spinner;
		// the target account is then set to null.
		if (AppState.getInstance().getToken() != null) {

			for (int i = 0; i < giroAccounts.size(); i++) {
				if (giroAccounts.get(i)!=null && 
						((Account) giroAccounts.get(i)).getAccountId().equals(
						AppState.getInstance().getToken())) {
					this.sourceAccountSpinner.setSelection(i);
					break;
				}
			}
			AppState.getInstance().setTargetAccount(null);

		}

		destinationAccount
				.setOnFocusChangeListener(new AccountNumberFocusListener(this));
		
		// Resets the parent's instruction to an empty one each time the view is built. The QR
		// branch below overwrites it, so the order of these two calls matters.
		sendInstruction(new Instruction("", false, false, "", ""));
		
		if (isQrSource()) {

			final Transaction2 request = AppState.getInstance().getInstantPaymentRequest();
			// This local template shadows the field; it becomes the field only when a request
			// exists.
			final Template template = new Template();

			if (request != null) {

				Payment p = new Payment();
				p.setPaymentId(request.getOneTimePaymentCode());
				p.setSourceAccountNumber(request.getPayerAccountNumber());
				p.setDestinationAccountNumber(request
						.getPayeeAccountNumber());

				// amount is given as currency code followed by the value; convert it to minor units
				String cm = request.getAmountAndCurrency();
				// For example, "EUR123,45" gives code "EUR", two parts and amt 12345, which is
				// kept. "EUR123,5" gives 1235, and its one-digit fraction makes it 12350. "EUR123"
				// gives one part, so 12300. With more than one comma, cents stays 0.
				String code = cm.substring(0, 3);
				String[] s = cm.split(",");
				long amt = Long.parseLong(cm.substring(3).replaceAll("\\D", ""));
				long cents = 0;
				if (s.length == 1) {
					cents = amt * 100;
				} else if (s.length == 2) {
					cents = amt;
					if (s[1].trim().length() == 1) {
						cents = amt * 10;
					}

				}
				p.setSourceAmount(new Value(code, cents));
				// A payment code starting with "1" has that digit changed to "2" (for example
				// "1234" becomes "2234") before it is stored as purposeCode below.
				if (String.valueOf(request.getPaymentCode().charAt(0)).equalsIgnoreCase("1")) {

					request.setPaymentCode("2"+request.getPaymentCode().substring(1));
				}
				

				p.setDate(Calendar.getInstance());
				ArrayList<Triplet> additionalProperties = new ArrayList<Triplet>();
				String name = request.getPayeeName();
				String address = request.getPayeeAddress();
				String city = request.getPayeeCity();
				
				additionalProperties.add(new Triplet("recipientName", name));
				// A payee address or city that is null or "." is stored as empty.
				if (address ==null || address.equalsIgnoreCase(".")) address =  "";
				if (city ==null || city.equalsIgnoreCase(".")) city =  "";

				additionalProperties.add(new Triplet("recipientAddress", address));
				additionalProperties.add(new Triplet("recipientCity", city));
				additionalProperties.add(new Triplet("purposeCode", request.getPaymentCode()));
				additionalProperties.add(new Triplet("purpose", request.getPaymentPurpose()));
				additionalProperties.add(new Triplet("urgency", "false"));

				String refModel = request.getRo();
				
				// A reference starting with "97", "11" or "00" is split into a two-character
				// senderModel and the remaining senderReferenceNumber; for example, "11123-45"
				// gives "11" and "123-45". Any other reference is kept whole under model "00". A
				// null or empty reference gets model "00" and no reference number.
				if (refModel == null || refModel.isEmpty()) {
					
					additionalProperties.add(new Triplet("senderModel", "00"));
					
				} else {
					
					if (refModel.substring(0, 2).equals("97") || refModel.substring(0, 2).equals("11") || refModel.substring(0, 2).equals("00")) {
						
						additionalProperties.add(new Triplet("senderModel", refModel.substring(0, 2)));
						additionalProperties.add(new Triplet("senderReferenceNumber", refModel.substring(2)));
						
					} else {
						
						additionalProperties.add(new Triplet("senderModel", "00"));
						additionalProperties.add(new Triplet("senderReferenceNumber", refModel));
						
					}
					
				}
				
				// Sends the request's transaction identification code, MCC and getRp value to the
				// parent in place of the empty instruction sent earlier.
				sendInstruction(new Instruction(request.getTransactionIdentificationCode(), false, false, request.getMcc(), request.getRp()));
			
				
				p.setAdditionalProperties(additionalProperties);
				template.setPayment(p);

				this.template = template;
				// The pending request is cleared so it is used only once.
				AppState.getInstance().setInstantPaymentRequest(null);

			}

		}
		
		
		
		fillFromTemplate(this.template);
		
		hideKeyboard(getActivity());
		
		if (isQrSource()) {
			
			// QR payments come fully filled, so the templates and search buttons are hidden and
			// all four inputs are locked while the account container stays visible.
			rootView.findViewById(R.id.button_templates).setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			recipientName.setEnabled(false);
			recipientAddress.setEnabled(false);
			recipientCity.setEnabled(false);
			destinationAccount.setEnabled(false);
			destAccountContainer.setVisibility(View.VISIBLE);

		} else {
		
			// Search mode lives in the parent, so a recreated view keeps the locked or unlocked
			// state chosen before.
			if (isSearchMode()) {
				
				disableInputs();
				
			} else {
				
				enableInputs();
			}
			
		}
		
		
		return rootView;
	}

	/**
	 * Address and city values of null, "", " " or "." are shown as empty. The source account is
	 * taken only when a spinner item is selected, because its position indexes giroAccounts.
	 */
	public final void fillFromTemplate(Template template) {

		// Assumes the views from onCreateView already exist. A template without a payment is
		// stored but changes no field.
		this.template = template;

		if (template.getPayment() != null) {
			String acc = template.getPayment().getDestinationAccountNumber();
			// Destinations of two characters or fewer, including null and empty, leave the field's
			// current text in place.
			if (acc != null && acc.length() > 2) {
				destinationAccount.setText(acc);
			}
			recipientName.setText(BankingUtils.findTripletValue("recipientName",
					template.getPayment().getAdditionalProperties()));
			
			if (BankingUtils.findTripletValue("recipientAddress",
					template.getPayment().getAdditionalProperties()) == null
							|| BankingUtils.findTripletValue("recipientAddress",
									template.getPayment().getAdditionalProperties()).equalsIgnoreCase("")
											|| BankingUtils.findTripletValue("recipientAddress",
													template.getPayment().getAdditionalProperties()).equalsIgnoreCase(" ")
																|| BankingUtils.findTripletValue("recipientAddress",
					template.getPayment().getAdditionalProperties()).equalsIgnoreCase(".")) {

				recipientAddress.setText("");
			} else {
				recipientAddress.setText(BankingUtils.findTripletValue(
						"recipientAddress", template.getPayment().getAdditionalProperties()));
			}

			if (BankingUtils.findTripletValue("recipientCity",
					template.getPayment().getAdditionalProperties()) == null
							|| BankingUtils.findTripletValue("recipientCity",
									template.getPayment().getAdditionalProperties()).equalsIgnoreCase("")
											|| BankingUtils.findTripletValue("recipientCity",
													template.getPayment().getAdditionalProperties()).equalsIgnoreCase(" ") 
																|| BankingUtils.findTripletValue("recipientCity",
					template.getPayment().getAdditionalProperties()).equalsIgnoreCase(".")) {

				recipientCity.setText("");
			} else {
				recipientCity.setText(BankingUtils.findTripletValue(
						"recipientCity", template.getPayment().getAdditionalProperties()));
			}

			// AdapterView reports -1 when nothing is selected, for example with no giro accounts,
			// and then the source account is left unset. Otherwise the currency of the account's
			// first balance becomes transactionCurrency and its number becomes the source account.
			if (sourceAccountSpinner.getSelectedItemPosition() != -1) {
			selectedAccount = (Account) giroAccounts
					.get(sourceAccountSpinner.getSelectedItemPosition());
			BankingUtils.putTriplet("transactionCurrency",
					selectedAccount.getBalance().get(0).getCurrency(), template.getPayment()
							.getAdditionalProperties());

			template.getPayment().setSourceAccountNumber(selectedAccount.getAccountNumber());
			}

		}

		return;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {

		// Selections are applied only while the host is not active; while it is active, the source
		// account comes from fillFromTemplate instead.
		if (!host.isActive()) {
			selectedAccount = (Account) giroAccounts.get(position);

			BankingUtils.putTriplet("transactionCurrency",
					selectedAccount.getBalance().get(0).getCurrency(), template.getPayment()
							.getAdditionalProperties());

			template.getPayment().setSourceAccountNumber(selectedAccount.getAccountNumber());
		}
		return;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

		return;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

		return;
	}

}
