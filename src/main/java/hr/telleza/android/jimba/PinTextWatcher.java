package hr.telleza.android.jimba;

import android.text.Editable;

final class PinTextWatcher implements android.text.TextWatcher
{
	final IPSPaymentActivity activity;
	

	PinTextWatcher(IPSPaymentActivity params)
	{
		this.activity = params;
	}


	public void afterTextChanged(Editable arg0)
	{		
		// Current user and service factory are refreshed on every edit, before the length check.
		activity.sessionStore.setCurrentUser(activity.user.getId());
		activity.application.resetServiceFactory();
		
		// a complete 4-digit PIN starts the verification
		if(arg0.length()==4)
		{
			// The keyboard is hidden before verification starts.
			activity.hideSoftKeyboard(activity.getCurrentFocus());
			
			activity.startPinVerification();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
}
