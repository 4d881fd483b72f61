/*
 * Makes a given account the source of the first payment step, reloads the destination accounts,
 * and selects that same account among the destinations. doInBackground fills both spinners' data,
 * loads the destination accounts and records the account as the parent's target. onPostExecute
 * binds the adapters and clears the stored source card. It then picks the matching destination
 * entry and sets the parent's source account from the current source selection. The same progress
 * dialog and skipSpinnerBinding flag bracket the work as in the other tasks.
 */
package hr.telleza.android.payment.ownaccounts;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;

final class AccountSwitchTask extends AsyncTask {
	final FragmentPaymentStep_1 step;
	final Account account;

	@Override
	protected final Object doInBackground(Object[] params) {
		step.populateDestinationSpinner(null);
		step.populateSourceSpinner(account);
		step.loadDestinationAccounts();
		((FragmentPayment)step.getParentFragment()).setTargetAccount(account);
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		step.sourceSpinner.setAdapter(step.sourceAdapter);
		step.destinationSpinner.setAdapter(step.destinationAdapter);
		step.sourceSpinner.setSelection(step.sourceSelection);
		
		AppState.getInstance().setSourceCard((Card)null);
		
        // On a match, the parent's target is replaced by the list's own entry. With no match, the
        // target set in doInBackground stays in place.
        for(int i = 0;i<step.destinationAccounts.size();i++)
        {
        	if(step.destinationAccounts.get(i) != null && step.destinationAccounts.get(i).getAccountId().equals(account.getAccountId()))
        	{
        		step.destinationSpinner.setSelection(i);
        		((FragmentPayment)step.getParentFragment()).setTargetAccount(step.destinationAccounts.get(i));
        		
        		break;
        	}
        }
        ((FragmentPayment)step.getParentFragment()).setSourceAccount(step.sourceAccounts.get(step.sourceSelection));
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

	AccountSwitchTask(FragmentPaymentStep_1 step, Account account) {
		super();
		this.step = step;
		this.account = account;
	}
}
