/*
 * Implements the first step of a currency buy or sell flow inside a FragmentExchangeBuy parent,
 * with a two-position seek bar choosing buy or sell, source and destination account spinners, an
 * amount and a currency. loadBuyAccounts and loadSellAccounts rebuild four parallel lists per
 * spinner (labels, account ids, type ids, currencies) from the AppState accounts response,
 * filtered by the selected currency and by type-id lists kept in AppState. sortTogether reorders
 * those lists together so a spinner position indexes all four. The seek bar, checked-change and
 * item-selection callbacks trigger a reload for the current mode. onClick validates the input,
 * copies the chosen entries into the parent by spinner position and replaces this step with
 * FragmentExchangeBuyStep_3.
 */
package hr.telleza.android.exchangerates;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.widget.AmountEdit;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Serves as the listener for item selection, clicks, checked changes and the seek bar; all
 * callbacks except clicks lead to one of the two loaders.
 */
public class FragmentExchangeBuyStep_1 extends Fragment implements
		AdapterView.OnItemSelectedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	View rootView;

	/**
	 * Accounts snapshot taken from AppState in onCreateView; both loaders read accounts and
	 * account types from it, so it must be set before any reload.
	 */
	GetAccounts accounts;
	
	AmountEdit amountEdit;
	
	Spinner currencySpinner;
	
	private Spinner sourceAccountSpinner;
	private Spinner destinationAccountSpinner;
	private SeekBar seekBar;
	
	Button nextButton;
	Button cancelButton;

	ProgressDialog progressDialog;

	private TextSpinnerAdapter destinationAdapter;
	private TextSpinnerAdapter sourceAdapter;
	
	String currencyCode;

	ArrayList loadedItems;

	/**
	 * Parallel source lists: index i in each of the four describes the same account, and onClick
	 * uses the spinner position directly as that index.
	 */
	private ArrayList sourceLabels;
	private ArrayList sourceAccountNumbers;
	private ArrayList sourceAccountTypes;
	private ArrayList sourceCurrencies;

	/**
	 * Destination counterparts of the source lists, kept aligned by the same rule.
	 */
	private ArrayList destinationLabels;
	private ArrayList destinationAccountNumbers;
	private ArrayList destinationAccountTypes;
	private ArrayList destinationCurrencies;
	
	private AppPreferences helper;

	/**
	 * Selects which loader runs; it follows the seek bar, where progress 0 means buy and 1 means
	 * sell.
	 */
	private boolean buyMode = true;
	private boolean seekBarAtStart = true;
	
	// kljuc racuna (broj racuna + valuta) koji treba odabrati
	String savedAccountKey;
	/**
	 * Positions restored on rebuild. In sell mode onClick stores them crosswise and
	 * loadSellAccounts reads them crosswise, so a round trip returns each spinner to its own
	 * earlier position.
	 */
	private int savedSourcePosition = 0;
	private int savedDestinationPosition = 0;

	boolean locked = false;

	private boolean initialSelection = true;
	
	/**
	 * Sets the parent's step indicator to 1, clears the recipient name in AppState and takes the
	 * accounts snapshot before any loader can run.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		((FragmentExchangeBuy) getParentFragment()).showStepIndicator(1);
		
		rootView = inflater.inflate(R.layout.fragment_exchange_sell_buy_1, container, false);
		
		// Key of the account to preselect; the loaders compare it with account id followed by
		// currency.
		savedAccountKey = AppState.getInstance().getReferenceNumber();
		
		AppState.getInstance().setRecipientName((String) null);
		accounts = AppState.getInstance().getAccountsResponse();
		
		ActivityHome.setActive(false);

		seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);

		// A maximum of 1 turns the bar into a two-state switch read by onProgressChanged.
		seekBar.setMax(1);
		
		seekBar.setOnSeekBarChangeListener(this);

		helper = new AppPreferences(getActivity());

		if (((FragmentExchangeBuy) getParentFragment()).getCurrencies() == null) {

			ArrayList spinnerValues = new ArrayList();

			for (Account account : accounts.getAccounts()) {
				if (!spinnerValues.contains(account.getBalance().get(0).getCurrency())
						&& !account.getBalance().get(0).getCurrency()
								.equals(helper.getCurrency())) {
					spinnerValues.add(account.getBalance().get(0).getCurrency());
				}
			}
		}

		loadedItems = new ArrayList();
		
		new AccountsLoadTask(this, this).execute();

		return rootView;
	}

	/**
	 * Buy mode: sources are accounts whose type id is in AppState recent payments; destinations
	 * must be in the selected currency with a type id in AppState beneficiaries. Only the
	 * destination lists are sorted.
	 */
	private void loadBuyAccounts() {

		sourceLabels = new ArrayList();
		sourceAccountNumbers = new ArrayList();
		sourceAccountTypes = new ArrayList();
		sourceCurrencies = new ArrayList();

		// An account is appended once for each recent-payments entry equal to its type id, so a
		// type id listed twice adds the account twice.
		for (int i = 0; i < accounts.getAccounts().size(); i++) {
			
			for (int j = 0; j < AppState.getInstance().getRecentPayments().size(); j++) {

				if (AppState.getInstance().getRecentPayments().get(j) == accounts.getAccounts().get(i).getAccountTypeId()) {
					
					for (int k = 0; k < accounts.getAccountTypes().size(); k ++) {
						
						// Looks up the account type only to build the label; the id, type and
						// currency appended after this loop are added whether or not a type
						// matched.
						if (accounts.getAccountTypes().get(k).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()) {
							
							String availableAmount = BankingUtils.findTripletValue("availableAmount", accounts.getAccounts().get(i).getAdditionalProperties());
							
							String ownerName = null;
							
							// Owner name is the value of the first additional property keyed
							// OwnerName; with no such key it stays null.
							for (int l = 0; l < accounts.getAccounts().get(i).getAdditionalProperties().size(); l++) {
								
								if (accounts.getAccounts().get(i).getAdditionalProperties().get(l).getKey().equals("OwnerName")) {
									ownerName = accounts.getAccounts().get(i).getAdditionalProperties().get(l).getValue();
									break;
								}	
							}
							
							String accountTypeDesc = BankingUtils.findTripletValue("accTypeDesc", accounts.getAccounts().get(i).getAdditionalProperties());
							
							// A missing or empty accTypeDesc property falls back to the matched
							// account type's description.
							if (accountTypeDesc == null || accountTypeDesc.equals("")) {
								accountTypeDesc = accounts.getAccountTypes().get(k).getDescription();
							}
							
							// Example: description Current, available 100,00, number 1234 and
							// owner Owner give "Current (100,00) 1234 " followed by a newline and
							// Owner.
							sourceLabels.add(accountTypeDesc + " (" + availableAmount + ") " + accounts.getAccounts().get(i).getAccountNumber() + " \n" + ownerName);
							break;
						}
					}
					sourceAccountNumbers.add(accounts.getAccounts().get(i).getAccountId());
					sourceAccountTypes.add(String.valueOf(accounts.getAccounts().get(i).getAccountTypeId()));	
					sourceCurrencies.add(accounts.getAccounts().get(i).getBalance().get(0).getCurrency());	
				}
			}
		}

		// punimo listu destinacijskih racuna
		destinationLabels = new ArrayList();
		destinationAccountNumbers = new ArrayList();
		destinationAccountTypes = new ArrayList();
		destinationCurrencies = new ArrayList();
		
		for (int i = 0; i < accounts.getAccounts().size(); i++) {
			
			// moraju biti u valuti koja je odabrana na ekranu
			if (currencySpinner.getSelectedItem() != null && accounts.getAccounts().get(i).getBalance().get(0).getCurrency().equals(currencySpinner.getSelectedItem().toString())) {
				
				// Beyond the currency match, a destination's type id must appear in the AppState
				// beneficiaries list, again once per matching entry.
				for (int j = 0; j < AppState.getInstance().getBeneficiaries().size(); j++) {
					
					if (AppState.getInstance().getBeneficiaries().get(j) == accounts.getAccounts().get(i).getAccountTypeId()) {
		
						for (int k = 0; k < accounts.getAccountTypes().size(); k ++) {
							
							if (accounts.getAccountTypes().get(k).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()) {
								
								String availableAmount = BankingUtils.findTripletValue("availableAmount", accounts.getAccounts().get(i).getAdditionalProperties());							
								
								String ownerName = null;
								
								for (int l = 0; l < accounts.getAccounts().get(i).getAdditionalProperties().size(); l++) {
									
									if (accounts.getAccounts().get(i).getAdditionalProperties().get(l).getKey().equals("OwnerName")) {
										
										ownerName = accounts.getAccounts().get(i).getAdditionalProperties().get(l).getValue();
										break;
									}
									
								}				
								
								String accountTypeDesc = BankingUtils.findTripletValue("accTypeDesc", accounts.getAccounts().get(i).getAdditionalProperties());
								
								if (accountTypeDesc == null || accountTypeDesc.equals("")) {
									accountTypeDesc = accounts.getAccountTypes().get(k).getDescription();
								}
								
								destinationLabels.add(accountTypeDesc + " (" + availableAmount + ") " + accounts.getAccounts().get(i).getAccountNumber() + "\n" + ownerName);
								break;
							}
						}
						destinationAccountNumbers.add(accounts.getAccounts().get(i).getAccountId());
						destinationAccountTypes.add(String.valueOf(accounts.getAccounts().get(i).getAccountTypeId()));
						destinationCurrencies.add(accounts.getAccounts().get(i).getBalance().get(0).getCurrency());
					}
				}
			}
		}
		
		// nakon popunjavanja svih listi ih mozemo sortirati
		sortTogether(destinationLabels, new CurrencyCodeComparator(this), destinationAccountNumbers, destinationAccountTypes, destinationCurrencies);

		// New adapters are created on every reload, replacing the previous ones along with their
		// lists.
		sourceAccountSpinner = (Spinner) rootView.findViewById(R.id.spinner_source_account);
		
		sourceAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, sourceLabels);

		sourceAccountSpinner.setAdapter(sourceAdapter);

		// Saved positions are applied first; a destination matching savedAccountKey then overrides
		// that choice.
		sourceAccountSpinner.setSelection(savedSourcePosition, true);

		destinationAccountSpinner = (Spinner) rootView.findViewById(R.id.spinner_destination_account);
		
		destinationAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, destinationLabels);

		destinationAccountSpinner.setAdapter(destinationAdapter);

		destinationAccountSpinner.setSelection(savedDestinationPosition, true);

		if (savedAccountKey != null) {
			// The loop does not break, so when several entries match, the last one stays selected.
			// Example: id 1234 with currency EUR forms the key 1234EUR.
			for (int m = 0; m < destinationAccountNumbers.size(); m++) {
				if (((String) destinationAccountNumbers.get(m) + (String) destinationCurrencies.get(m))
						.equals(savedAccountKey)) {

					destinationAccountSpinner.setSelection(m,true);
				}
			}
		}

	}

	/**
	 * Sell mode swaps the filters: sources must be in the selected currency with a beneficiary
	 * type id, and destinations are accounts whose type id is in AppState favorites. Only the
	 * source lists are sorted.
	 */
	private void loadSellAccounts() {

		sourceLabels = new ArrayList();
		sourceAccountNumbers = new ArrayList();
		sourceAccountTypes = new ArrayList();
		sourceCurrencies = new ArrayList();
		
		for (int i = 0; i < accounts.getAccounts().size(); i++) {

			if (currencySpinner.getSelectedItem() != null && accounts.getAccounts().get(i).getBalance().get(0).getCurrency().equals(currencySpinner.getSelectedItem().toString())) {
				
				for (int j = 0; j < AppState.getInstance().getBeneficiaries().size(); j++) {
					
					if (AppState.getInstance().getBeneficiaries().get(j) == accounts.getAccounts().get(i).getAccountTypeId()) {
						
						for (int k = 0; k < accounts.getAccountTypes().size(); k ++) {
							
							if (accounts.getAccountTypes().get(k).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()) {
								
								String availableAmount = BankingUtils.findTripletValue("availableAmount", accounts.getAccounts().get(i).getAdditionalProperties());		
								
								String ownerName = null;
								
								for (int l = 0; l < accounts.getAccounts().get(i).getAdditionalProperties().size(); l++) {
									
									if (accounts.getAccounts().get(i).getAdditionalProperties().get(l).getKey().equals("OwnerName")) {
										
										ownerName = accounts.getAccounts().get(i).getAdditionalProperties().get(l).getValue();
										break;
									}
								}				
								
								String accountTypeDesc = BankingUtils.findTripletValue("accTypeDesc", accounts.getAccounts().get(i).getAdditionalProperties());
								
								if (accountTypeDesc == null || accountTypeDesc.equals("")) {
									accountTypeDesc = accounts.getAccountTypes().get(k).getDescription();
								}
								
								sourceLabels.add(accountTypeDesc + " (" + availableAmount + ") " + accounts.getAccounts().get(i).getAccountNumber() + " \n" + ownerName);
								break;
							}
						}
						sourceAccountNumbers.add(accounts.getAccounts().get(i).getAccountId());
						sourceAccountTypes.add(String.valueOf(accounts.getAccounts().get(i).getAccountTypeId()));
						sourceCurrencies.add(String.valueOf(accounts.getAccounts().get(i).getBalance().get(0).getCurrency()));	
					}
				}
			}
		}
		
		// punimo listu destinacijskih racuna
		destinationLabels = new ArrayList();
		destinationAccountNumbers = new ArrayList();
		destinationAccountTypes = new ArrayList();
		destinationCurrencies = new ArrayList();
		
		for (int i = 0; i < accounts.getAccounts().size(); i++) {
			
			for (int j = 0; j < AppState.getInstance().getFavorites().size(); j++) {
				
				// Each favorites entry equal to the account's type id appends the account once
				// more.
				if (AppState.getInstance().getFavorites().get(j) == accounts.getAccounts().get(i).getAccountTypeId()) {
					
					for (int k = 0; k < accounts.getAccountTypes().size(); k ++) {
						
						if (accounts.getAccountTypes().get(k).getTypeId() == accounts.getAccounts().get(i).getAccountTypeId()) {
							
							String availableAmount = BankingUtils.findTripletValue("availableAmount", accounts.getAccounts().get(i).getAdditionalProperties());							
							
							String ownerName = null;
							
							for (int l = 0; l < accounts.getAccounts().get(i).getAdditionalProperties().size(); l++) {
								
								if (accounts.getAccounts().get(i).getAdditionalProperties().get(l).getKey().equals("OwnerName")) {
									
									ownerName = accounts.getAccounts().get(i).getAdditionalProperties().get(l).getValue();
									break;
								}
							}				
							
							String accountTypeDesc = BankingUtils.findTripletValue("accTypeDesc", accounts.getAccounts().get(i).getAdditionalProperties());
							
							if (accountTypeDesc == null || accountTypeDesc.equals("")) {
								accountTypeDesc = accounts.getAccountTypes().get(k).getDescription();
							}
							
							destinationLabels.add(accountTypeDesc + " (" + availableAmount + ") " + accounts.getAccounts().get(i).getAccountNumber() + " \n" + ownerName);
							break;
						}
					}
					destinationAccountNumbers.add(accounts.getAccounts().get(i).getAccountId());
					destinationAccountTypes.add(String.valueOf(accounts.getAccounts().get(i).getAccountTypeId()));	
					destinationCurrencies.add(String.valueOf(accounts.getAccounts().get(i).getBalance().get(0).getCurrency()));
				}
			}
		}
		
		// Sorts by label with CurrencyComparator, moving ids, types and currencies with their
		// labels so positions stay aligned.
		sortTogether(sourceLabels, new CurrencyComparator(this), sourceAccountNumbers, sourceAccountTypes, sourceCurrencies);

		sourceAccountSpinner = (Spinner) rootView.findViewById(R.id.spinner_source_account);
		
		sourceAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, sourceLabels);

		sourceAccountSpinner.setAdapter(sourceAdapter);

		// Reads savedDestinationPosition for the source spinner, matching the crosswise store in
		// onClick's sell branch.
		sourceAccountSpinner.setSelection(savedDestinationPosition, true);

		// In sell mode the saved key preselects a source account rather than a destination; the
		// last match wins.
		if (savedAccountKey != null) {
			for (int m = 0; m < sourceAccountNumbers.size(); m++) {
				if (((String) sourceAccountNumbers.get(m) + (String) this.sourceCurrencies.get(m))
						.equals(savedAccountKey)) {

					sourceAccountSpinner.setSelection(m, true);
				}
			}
		}

		destinationAccountSpinner = (Spinner) rootView.findViewById(R.id.spinner_destination_account);

		destinationAdapter = new TextSpinnerAdapter(getActivity(), R.layout.item_spinner_light, destinationLabels);

		destinationAccountSpinner.setAdapter(destinationAdapter);

		// Reads savedSourcePosition for the destination spinner, the other half of the crosswise
		// pairing.
		destinationAccountSpinner.setSelection(savedSourcePosition, true);
	}

	/**
	 * Sorts a list of indices by comparing the labels at those indices, then applies that one
	 * permutation to all four lists. Collections.sort is stable, so equal labels keep their prior
	 * order. Example: labels [B, A, C] with an alphabetical comparator give order [1, 0, 2];
	 * labels become [A, B, C] and numbers [n0, n1, n2] become [n1, n0, n2].
	 */
	private static void sortTogether(ArrayList labels, final Comparator comparator, ArrayList numbers, ArrayList types, ArrayList currencies) {
		// Held in a final local so the anonymous comparator can capture it; it keeps the pre-sort
		// labels that the indices refer to.
		final ArrayList original = new ArrayList(labels);
		ArrayList order = new ArrayList();
		for (int i = 0; i < original.size(); i++) {
			order.add(Integer.valueOf(i));
		}
		Collections.sort(order, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				return comparator.compare(original.get((Integer) a), original.get((Integer) b));
			}
		});
		reorder(labels, order);
		reorder(numbers, order);
		reorder(types, order);
		reorder(currencies, order);
	}

	/**
	 * Copies first so every read comes from the old order; writing in place without the copy would
	 * read entries already moved. Only indices below both sizes are rewritten, so entries past the
	 * order size stay put.
	 */
	private static void reorder(ArrayList list, ArrayList order) {
		ArrayList copy = new ArrayList(list);
		for (int i = 0; i < order.size() && i < list.size(); i++) {
			list.set(i, copy.get((Integer) order.get(i)));
		}
	}

	/**
	 * While initialSelection is set, each selection reloads both spinners for the current mode.
	 * The load runs synchronously on the calling thread between show and dismiss of the
	 * non-cancelable dialog.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int pos, long id) {

		if (initialSelection) {

			if (buyMode) {

				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage(getString(R.string.task_waiting_message));
				progressDialog.setCancelable(false);
				progressDialog.show();
				loadBuyAccounts();
				progressDialog.dismiss();
			} else {

				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage(getString(R.string.task_waiting_message));
				progressDialog.setCancelable(false);
				progressDialog.show();
				loadSellAccounts();
				progressDialog.dismiss();
			}

		} else {
			this.initialSelection = false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onClick(final View view) {
		// Checks run in order: zero amount first, then no source selection, then no destination;
		// position -1 means nothing is selected.
		if (view.getId() == nextButton.getId()) {

			if (amountEdit.getValue() == 0L) {
				
				Toast.makeText(getActivity(), getResources().getString(R.string.payment_internal_amount_warning), BankingUtils.mode).show();
				
			} else if (sourceAccountSpinner.getSelectedItemPosition() == -1) {				
				
				Toast.makeText(getActivity(), getResources().getString(R.string.common_alert_please_fill_all_fields), BankingUtils.mode).show();
				
			} else if (destinationAccountSpinner.getSelectedItemPosition() == -1) {			
				
				Toast.makeText(getActivity(), getResources().getString(R.string.common_alert_please_fill_all_fields), BankingUtils.mode).show();
				
			} else {

				// sakrivamo keyboard
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManager.isAcceptingText()) {
					inputManager.hideSoftInputFromWindow(rootView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
			((FragmentExchangeBuy) getParentFragment()).setSourceAccount((String) sourceAccountNumbers.get(sourceAccountSpinner.getSelectedItemPosition()));
			((FragmentExchangeBuy) getParentFragment())	.setDestinationAccount((String) destinationAccountNumbers.get(destinationAccountSpinner.getSelectedItemPosition()));
			((FragmentExchangeBuy) getParentFragment()).setSourceAccountLabel((String) sourceLabels.get(sourceAccountSpinner.getSelectedItemPosition()));
			((FragmentExchangeBuy) getParentFragment()).setDestinationAccountLabel((String) destinationLabels.get(destinationAccountSpinner.getSelectedItemPosition()));
			((FragmentExchangeBuy) getParentFragment()).setSourceAccountType((String) this.sourceAccountTypes.get(sourceAccountSpinner.getSelectedItemPosition()));
			((FragmentExchangeBuy) getParentFragment()).setDestinationAccountType((String) this.destinationAccountTypes.get(destinationAccountSpinner.getSelectedItemPosition()));

			((FragmentExchangeBuy) getParentFragment()).setAmountText(amountEdit.getText().toString());
			((FragmentExchangeBuy) getParentFragment()).setAmountValue(amountEdit.getValue());
			((FragmentExchangeBuy) getParentFragment()).setCurrency(currencySpinner.getSelectedItem().toString());
		
				// Both branches pass the same currencies and differ only in the operation text and
				// in how positions are saved.
				if (buyMode) {
					
					((FragmentExchangeBuy) getParentFragment()).setSourceCurrency((String) sourceCurrencies.get(sourceAccountSpinner.getSelectedItemPosition()));
					((FragmentExchangeBuy) getParentFragment()).setDestinationCurrency((String) destinationCurrencies.get(destinationAccountSpinner.getSelectedItemPosition()));
					((FragmentExchangeBuy) getParentFragment()).setOperation(getResources().getString(R.string.payment_exchange_buy));
					
					savedSourcePosition = sourceAccountSpinner.getSelectedItemPosition();
					savedDestinationPosition = destinationAccountSpinner.getSelectedItemPosition();
					
				} else {
	
					((FragmentExchangeBuy) getParentFragment()).setSourceCurrency((String) sourceCurrencies.get(sourceAccountSpinner.getSelectedItemPosition()));
					((FragmentExchangeBuy) getParentFragment()).setDestinationCurrency((String) destinationCurrencies.get(destinationAccountSpinner.getSelectedItemPosition()));
					((FragmentExchangeBuy) getParentFragment()).setOperation(getResources().getString(R.string.payment_exchange_sell));
					
					// Stored crosswise; loadSellAccounts reads them back crosswise, so a return to
					// this step restores each spinner.
					savedSourcePosition = destinationAccountSpinner.getSelectedItemPosition();
					savedDestinationPosition = sourceAccountSpinner.getSelectedItemPosition();
					
				}
				
				       
			    // Step 3 replaces this step in buy_pager. The back stack entry is named after its
			    // simple class name, so back navigation returns here.
			    FragmentExchangeBuyStep_3 fragment3 = (FragmentExchangeBuyStep_3) FragmentFactory.getInstance().createFragment(FragmentExchangeBuyStep_3.class, null);				
				
			    getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_in, 
											    					R.anim.fragment_slide_out, 
											    					R.anim.fragment_slide_in_back, 
											    					R.anim.fragment_slide_out_back)
			    		.addToBackStack(fragment3.getClass().getSimpleName()).
			    		replace(R.id.buy_pager, fragment3, FragmentExchangeBuyStep_3.TAG)
			    		.commit();
			
			}
		} else if (view.getId() == cancelButton.getId()) {

			// Cancel leaves the flow: starts the home activity class resolved through
			// FragmentFactory and finishes the current activity.
			final Intent intent = new Intent(getActivity(), 
					FragmentFactory.getInstance().resolveClass(ActivityHome.class));
			startActivity(intent);
			getActivity().finish();
		}

	}

	// kako dodali nevidljivu animaciju
	@Override
	public Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {

		// When the parent disables animations, a zero-duration StepAnimation is returned, so the
		// transition has no visible motion.
		if (((FragmentExchangeBuy) getParentFragment()).isAnimationDisabled()) {

			Animation invisibleAnimation = new StepAnimation(this);
			invisibleAnimation.setDuration(0);
			return invisibleAnimation;
		} else {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		// Reloads for the current mode without changing it.
		if (buyMode) {
			
			loadBuyAccounts();
		} else {
			loadSellAccounts();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress is only 0 or 1 because the maximum is 1. The mode is set before the reload so
		// the loader sees it. fromUser is not checked, so programmatic changes also reload.
		if (progress == 0) {
			
			seekBarAtStart = true;
			buyMode = true;
			this.loadBuyAccounts();
		} else {
			
			seekBarAtStart = false;
			buyMode = false;
			this.loadSellAccounts();
		}

	}

	/**
	 * Only the final progress value matters, so touch start and stop need no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
