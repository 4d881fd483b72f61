/*
 * Finishes the personalization step once a token request returns: it removes the loader and
 * progress dialog, then branches on whether a token came back. On success it saves the user, marks
 * it current, sets the first-login, migration and PIN flags, gives the token to the application as
 * its session and shows the login executor. On failure it shows a toast, sets result code 12 and
 * closes the activity.
 */
package hr.telleza.android;

import android.util.Log;
import android.widget.Toast;

import hr.telleza.android.h.tokenauth.TokenException;
import hr.telleza.android.h.tokenauth.TokenResult;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.LoginExecutor;

final class PersonalizeLoginTask implements Runnable {
	PersonalizeLoginTask(ActivityPersonalizeStep_2 step, TokenResult result) {
		this.step = step;
		this.result = result;
	}
	
	final ActivityPersonalizeStep_2 step;
	final TokenResult result;

	@Override
	public void run() { 
		step.getSupportLoaderManager().destroyLoader(1);

		if ((step.progressDialog != null) && (step.progressDialog.isShowing())) {
			step.progressDialog.dismiss();
		}
		if (result.getToken() != null) {
			User user = new User(step.loaderMode, step.usernameField.getText()
					.toString(),
					(step.photoFileName != null) ? step.photoFileName : "default",
					result.getSessionId());

			UserDao userDao = new UserDao(step);
			userDao.open();
			userDao.insertUser(user.getName(), user.getImage(), user.getToken());
			step.settings = new AppPreferences(step);
			// The current user is taken as the first row that getAllUsers returns after the
			// insert.
			step.settings.setCurrentUser(userDao.getAllUsers().get(0).getId());
			Log.d("LOGIN", "Current user id: "
					+ " from database name: "
					+ userDao.getAllUsers().get(0).getName());
			userDao.close();
			AppPreferences prefs = new AppPreferences(step);
			prefs.setFirstLogin(false);
			prefs.setMigrationDone();
			prefs.setPinChanged();

			step.app = (JimbaApplication) step.getApplication();
			step.app.setSession(result.getToken());
			new LoginExecutor().showIn(step.getSupportFragmentManager());
		} else {
			TokenException loginError = result.getError();
			String errorMsg = loginError.getMessage();
			switch (loginError.getCode()) {
			// Only code 500 swaps the exception text for a localized message; every other code
			// keeps the exception's own message.
			case 500:
				errorMsg = step.getString(R.string.personalization_error_message);
				break;
			}
			
			Toast.makeText(step, errorMsg, BankingUtils.mode).show();
			step.setResult(12);
			step.finish();
		}
	}
}
