/*
 * Repopulates both spinners of the first payment step with no preferred account, rebinds their
 * adapters and restores the source selection. skipSpinnerBinding stays true from onPreExecute
 * until onPostExecute clears it, while a non-cancelable dialog is shown. Unlike the other tasks,
 * it refreshes no labels or buttons.
 */
package hr.telleza.android.payment.ownaccounts;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import hr.telleza.android.jimba.CaRs.R;

final class AccountsReloadTask extends AsyncTask {
	final FragmentPaymentStep_1 step;

	@Override
	protected final Object doInBackground(Object[] params) {
		step.populateSourceSpinner(null);
		step.populateDestinationSpinner(null);
		
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		step.sourceSpinner.setAdapter(step.sourceAdapter);
		step.destinationSpinner.setAdapter(step.destinationAdapter);
		
		step.sourceSpinner.setSelection(step.sourceSelection);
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

	AccountsReloadTask(FragmentPaymentStep_1 step) {
		super();
		this.step = step;
	}
}
