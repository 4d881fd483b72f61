/*
 * Lets the user choose a new four-character PIN by entering the old PIN, the new PIN and a
 * confirmation. On confirm, onClick checks length, match and BankingUtils.validatePinChoice, then
 * shows a non-cancelable progress dialog and starts loader 0. That loader is a TokenLoader built
 * from the old and new PINs and the application's name. Its result is posted through a Handler to
 * TokenResultPoster. When launched with the "fourpin" extra set, back presses are ignored.
 */
package hr.telleza.android.jimba;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.stub.ClientProvider;
import hr.telleza.android.h.tokenauth.TokenResult;
import hr.telleza.android.token.loader.TokenLoader;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.widget.SecurePINTextWPopup;

public class ActivityChangePin extends SberbankActivityBase implements
		LoaderManager.LoaderCallbacks<TokenResult>, View.OnClickListener {

	private SecurePINTextWPopup oldPinField;
	private SecurePINTextWPopup newPinField;
	private SecurePINTextWPopup confirmPinField;
	ProgressDialog progressDialog;
	AppPreferences pinHelper;
	@Override
	public void onBackPressed() {
		// With "fourpin" true the back press is swallowed, so the screen stays until it finishes
		// another way.
		if (!getIntent().getBooleanExtra("fourpin", false)) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// pinHelper is created before the login check, so it exists even when the activity
		// finishes right away.
		this.pinHelper = new AppPreferences(this);

		 if (BankingUtils.shouldShowLogin(this)) {
				this.finish();
				return;
		}
		setContentView(R.layout.activity_change_pin);
		setTitle(R.string.title_change_pin);
		oldPinField = (SecurePINTextWPopup) findViewById(R.id.edit_old_pin);
		newPinField = (SecurePINTextWPopup) findViewById(R.id.edit_new_pin);
		confirmPinField = (SecurePINTextWPopup) findViewById(R.id.edit_confirm_new_pin);

		// Until the preferences record a changed PIN, the old-PIN field takes 6 to 8 characters;
		// the InputFilter caps typing at 8 while setMaxLength and setMinLength set the widget's
		// own limits.
		if (!this.pinHelper.isPinChanged()) {
			oldPinField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) } );
			oldPinField.setMaxLength(8);
			oldPinField.setMinLength(6);
		}
		findViewById(R.id.button_confirm).setOnClickListener(this);
	}

	

	@Override
	public Loader<TokenResult> onCreateLoader(int arg0, Bundle arg1) {
		// The PINs are read when the loader is created, that is on the first initLoader for id 0;
		// the application must be both a ClientProvider and a JimbaApplication or the casts throw.
		return new TokenLoader(this, (ClientProvider) getApplication(),
				oldPinField.getPin(),
				newPinField.getPin(),
				((JimbaApplication) getApplication()).getName());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));

		return true;
	}

	@Override
	public void onLoadFinished(Loader<TokenResult> arg0, TokenResult result) {
		// Posting to a new Handler runs TokenResultPoster after onLoadFinished returns, on the
		// thread that created the Handler.
		new Handler().post(new TokenResultPoster(this, result));
	}

	@Override
	public void onLoaderReset(Loader<TokenResult> arg0) {
		// nothing to do
	}

	@Override
	public void onClick(View arg0) {
		// Checks run in order: new field text length exactly 4, then new and confirm PIN chars
		// equal, then the app's validation; the first failure shows a toast and stops.
		if (newPinField.getText().length() != 4) {
			Toast.makeText(getApplicationContext(),
					R.string.definition_pin_four_digit, BankingUtils.mode)
					.show();
		} else if (!String.valueOf(newPinField.getPin().getChars()).equals(
				String.valueOf(confirmPinField.getPin().getChars()))) {
			Toast.makeText(getApplicationContext(),
					R.string.pin_codes_are_not_same, BankingUtils.mode).show();
		} else {

			String errorMsg = BankingUtils.validatePinChoice(
					newPinField.getPin(), this);
				if(errorMsg != null) {
					Toast.makeText(this, errorMsg, BankingUtils.mode).show();
				}
				else {
					progressDialog = ProgressDialog.show(this, null,
							getString(R.string.task_waiting_message), true, false);
					// initLoader reuses an existing loader with id 0, so within one activity
					// instance the loader is built from the PINs entered at the first successful
					// confirm.
					getSupportLoaderManager().initLoader(0, null, this);
				}		
		}
	}
}
