/*
 * Rebuilds the first payment step's spinners around a chosen account, working in the background
 * and then restoring selections on the UI thread. onPreExecute shows a non-cancelable progress
 * dialog and sets skipSpinnerBinding on the shared step. doInBackground fills both spinners' data,
 * loads the account cards and resets the parent. onPostExecute binds the adapters, selects the
 * source entry whose id matches the account and refreshes labels and buttons, then dismisses the
 * dialog and clears the flag.
 */
package hr.telleza.android.payment.ownaccounts;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;

final class AccountCardTask extends AsyncTask {
	final FragmentPaymentStep_1 step;
	final Account account;

	@Override
	protected final Object doInBackground(Object[] params) {
		step.populateSourceSpinner(null);
		step.populateDestinationSpinner(account);
		step.loadAccountCards();		
		((FragmentPayment)step.getParentFragment()).reset();
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		step.sourceSpinner.setAdapter(step.sourceAdapter);
		step.destinationSpinner.setAdapter(step.destinationAdapter);
		
        step.destinationSpinner.setSelection(step.destinationSelection);
        
        AppState.getInstance().setTargetCard((Card)null);
		// The loop stops at the first match. If no non-null entry has the account's id, the source
		// selection and the parent's source account stay as they were.
		for(int i = 0;i<step.sourceAccounts.size();i++)
        {
        	if(step.sourceAccounts.get(i) != null && step.sourceAccounts.get(i).getAccountId().equals(account.getAccountId()))
        	{
        		step.sourceSpinner.setSelection(i);
        		((FragmentPayment)step.getParentFragment()).setSourceAccount(step.sourceAccounts.get(i));
        		
        		break;
        	}
        }
        
		step.refreshLabels();
		step.updateButtons();
		
		step.progressDialog.dismiss();
		step.skipSpinnerBinding = false;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		step.progressDialog = new ProgressDialog(step.getActivity());
		step.progressDialog.setMessage(step.getString(R.string.task_waiting_message));
		step.progressDialog.setCancelable(false);
		step.progressDialog.show();
		
		step.skipSpinnerBinding = true;
	}

	AccountCardTask(FragmentPaymentStep_1 step, Account account) {
		super();
		this.step = step;
		this.account = account;
	}
}
