/*
 * Builds the buy step's currency list off the UI thread, then wires up that step's views.
 * onPreExecute shows a progress dialog that cannot be cancelled and sets step.locked.
 * doInBackground fills step.loadedItems from step.accounts. onPostExecute binds the buttons,
 * spinner and amount field, picks the starting currency, then dismisses the dialog and clears
 * locked.
 */
package hr.telleza.android.exchangerates;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Spinner;

import hr.telleza.android.adapter.TextSpinnerAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.widget.AmountEdit;

final class AccountsLoadTask extends AsyncTask {

	final FragmentExchangeBuyStep_1 stepRoot;
	final FragmentExchangeBuyStep_1 step;
	
	/**
	 * step is the fragment whose fields are read and written; stepRoot only becomes the click and
	 * item-selection listener.
	 */
	AccountsLoadTask(final FragmentExchangeBuyStep_1 stp_, final FragmentExchangeBuyStep_1 stepRoot_) {
		step = stp_; stepRoot= stepRoot_;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		//collect the known currencies of accounts whose type is in the beneficiary list
		for(int i=0; i!=step.accounts.getAccounts().size(); i++){
			for(int j=0; j<AppState.getInstance().getBeneficiaries().size(); j++){
				// Only the currency of the account's first value is used, and it must also appear
				// in BankingUtils.getCurrencyCodes. The inner loop visits every beneficiary entry,
				// so the contains check is what keeps a code from being added twice when several
				// entries match.
				if(AppState.getInstance().getBeneficiaries().get(j)== step.accounts.getAccounts().get(i).getAccountTypeId()
						//skip duplicates
						&& !step.loadedItems.contains(step.accounts.getAccounts().get(i).getValues().get(0).getCurrency()) 
						&& BankingUtils.getCurrencyCodes().contains(step.accounts.getAccounts().get(i).getValues().get(0).getCurrency())){
					step.loadedItems.add(step.accounts.getAccounts().get(i).getValues().get(0).getCurrency());
				}
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(final Object o) {
		
		step.nextButton = (Button) step.rootView.findViewById(R.id.button_continue);
		step.nextButton.setOnClickListener(stepRoot);
		step.cancelButton=  (Button) step.rootView.findViewById(R.id.button_close);
		step.cancelButton.setOnClickListener(stepRoot);
		//set up items
		step.currencySpinner = (Spinner) step.rootView.findViewById(R.id.spinner_currency);
		TextSpinnerAdapter accountsAdapter = new TextSpinnerAdapter(step.getActivity(), R.layout.item_spinner_light, step.loadedItems);
		step.currencySpinner.setAdapter(accountsAdapter);
		step.currencySpinner.setSelection(0);
		step.currencySpinner.setOnItemSelectedListener(stepRoot);
		boolean selected = false;
		// There is no break here, so the last EUR would win, but the duplicate check in
		// doInBackground leaves at most one.
		for(int i=0; i!=step.loadedItems.size(); i++) if(step.loadedItems.get(i).equals("EUR")) {
			step.currencySpinner.setSelection(i);
			selected=true;
		}
		
		if(!selected) step.currencySpinner.setSelection(0);
		
		step.amountEdit = (AmountEdit) step.rootView.findViewById(R.id.edit_enter_amount);
		
		// A saved key overrides the EUR default. Its last three characters are read as the code,
		// so a key ending in USD selects USD when USD was loaded; otherwise the earlier selection
		// stays.
		if(step.savedAccountKey != null) {
			step.currencyCode = step.savedAccountKey.substring(step.savedAccountKey.length() - 3);
			String[] loadedItemsPrim = new String[step.loadedItems.size()];
			step.loadedItems.toArray(loadedItemsPrim);
			for (int i = 0; i != loadedItemsPrim.length; i++) if (step.currencyCode.equals(loadedItemsPrim[i]))
				step.currencySpinner.setSelection(i);
		}
		
		// This closes the dialog and lock opened in onPreExecute. Both methods run on the UI
		// thread, so the views may be touched here.
		step.progressDialog.dismiss();
		step.locked = false;
	}
	
	@Override
	protected void onPreExecute () {
		super.onPreExecute();
		step.progressDialog = new ProgressDialog(step.getActivity());
		step.progressDialog.setMessage(step.getString(R.string.task_waiting_message));
		step.progressDialog.setCancelable(false);
		step.progressDialog.show();
		step.locked = true;
	}
}
