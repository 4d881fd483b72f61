/*
 * Hosts the card details layout and reports service errors as short toasts. attachBaseContext
 * wraps the base context in the language saved in AppPreferences. onCreate keeps the reserved
 * funds label and value passed by the caller before the login check. notifyError, the
 * BaseExecutor.ErrorListener callback, picks the message text.
 */
package hr.telleza.android.cards;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.telleza.android.utils.BankingUtils;

public class ActivityCardsDetails extends SherlockFragmentActivity implements BaseExecutor.ErrorListener {
	String reservedFundsValue = "";
	String reservedFundsName = "";
	
	@Override
	public final void notifyError(ServiceException exception) {
		// Checks run in order: no network shows the connection message, a null error code shows
		// the generic error title, a message containing "503" shows service unavailable, and any
		// other error shows the exception's own message.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		if (!connected) {
			Toast.makeText(this, R.string.no_iternet_connection, BankingUtils.mode).show();
		}else if (exception.getCode() == null) {
			Toast.makeText(this, getResources().getString(R.string.common_alert_error_title), BankingUtils.mode).show();
		} else {
			if (exception.getLocalizedMessage() != null && exception.getLocalizedMessage().contains("503")) {
				Toast.makeText(this, R.string.service_unavilable, BankingUtils.mode).show();
			} else {
				Toast.makeText(this, exception.getLocalizedMessage(), BankingUtils.mode).show();
			}
		}
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// The context is wrapped before the activity reads any resource, so every string comes
		// from the saved language.
		AppPreferences preferences = new AppPreferences(newBase);
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, preferences.getLanguages()));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before the login check; with no extras both fields stay empty strings, and a
		// missing key sets null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			reservedFundsValue = extras.getString("reservedFundsValue");
			reservedFundsName = extras.getString("reservedFundsName");
		}
		
		if (BankingUtils.shouldShowLogin(this)) {
			finish();
		} else {
			setContentView(R.layout.activity_cards_details_fragment);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		getSupportActionBar().setLogo(R.drawable.invisible_placeholder);
		return true;
	}
}
