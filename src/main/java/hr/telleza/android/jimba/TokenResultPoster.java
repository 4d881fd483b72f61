package hr.telleza.android.jimba;

import android.widget.Toast;

import hr.telleza.android.JimbaApplication;
import hr.telleza.android.h.tokenauth.TokenResult;
import hr.telleza.android.utils.BankingUtils;

/**
 * Handles the PIN change result posted by ActivityChangePin.
 */
final class TokenResultPoster implements Runnable {
	TokenResultPoster(ActivityChangePin activity, TokenResult result) {
		this.activity = activity;
		this.result = result;
	}

	final ActivityChangePin activity;
	final TokenResult result;

	@Override
	public void run() {
		// Destroying loader 0 lets a later confirm start a new change.
		activity.getSupportLoaderManager().destroyLoader(0);

		if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
			activity.progressDialog.dismiss();
		}
		// A non-null token means the token was saved under the new PIN.
		if (result.getToken() != null) {
			activity.pinHelper.setPinChanged();
			((JimbaApplication) activity.getApplication()).setSession(result.getToken());
			activity.finish();
		} else {
			Toast.makeText(activity, result.getError().getMessage(), BankingUtils.mode).show();
		}
	}
}
