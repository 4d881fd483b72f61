/*
 * Rebuilds the first payment step's spinners from accounts held in AppState, then selects the
 * destination entry that matches the parent's target account. The work follows the same pattern as
 * the sibling tasks. onPreExecute shows the progress dialog and raises skipSpinnerBinding, and
 * doInBackground fills the adapter data. onPostExecute binds the adapters, sets the selections and
 * refreshes labels and buttons, and only then dismisses the dialog and lowers the flag.
 */
package hr.telleza.android.payment.ownaccounts;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.AppState;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;

final class AccountSelectTask extends AsyncTask {
	final FragmentPaymentStep_1 step;

	@Override
	protected final Object doInBackground(Object[] params) {
		if(AppState.getInstance().getTargetAccount() != null)
		{
			Account account = AppState.getInstance().getTargetAccount();
			// The target account is read once and then cleared, so the next run takes the else
			// branch unless something sets it again.
			AppState.getInstance().clearTargetAccount();
			step.populateSourceSpinner(account);
		}
		else {
			step.populateDestinationSpinner(null);
		}
		
		step.populateSourceSpinner(AppState.getInstance().getSourceAccount());
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		step.sourceSpinner.setAdapter(step.sourceAdapter);
		step.destinationSpinner.setAdapter(step.destinationAdapter);
		
		step.sourceSpinner.setSelection(step.sourceSelection);
		
		((FragmentPayment)step.getParentFragment()).setTargetAccount(AppState.getInstance().getSourceAccount());
		
        // The parent copied this value as its target account on the line above; clearing it first
        // would make that copy read the value after it was cleared.
        AppState.getInstance().setSourceAccount((Account)null);
		
		step.sourceSpinner.setSelection(step.sourceSelection);
        
        for(int i = 0;i<step.destinationAccounts.size();i++)
        {
        	// This needs the parent's target account to be non-null, because its id is read on
        	// each pass of the loop.
        	if(step.destinationAccounts.get(i) != null && step.destinationAccounts.get(i).getAccountId().equals(((FragmentPayment)step.getParentFragment()).getTargetAccount().getAccountId()))
        	{
        		step.destinationSpinner.setSelection(i);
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

	AccountSelectTask(FragmentPaymentStep_1 step) {
		super();
		this.step = step;
	}
}
