/*
 * Completion callback that dismisses the progress dialog and stops the application's inactivity
 * timer.
 */
package hr.telleza.android.jimba;

import android.app.ProgressDialog;

import hr.telleza.android.JimbaApplication;
import hr.telleza.android.utils.BackgroundInitializer;

final class ProgressDismissCallback implements BackgroundInitializer.CompletionListener
{
	final ProgressDialog dialog;
	final IPSPaymentActivity activity;

	ProgressDismissCallback(IPSPaymentActivity params, ProgressDialog params1)
	{
		this.activity = params;
		this.dialog = params1;
	}


	public void onComplete()
	{
        // Both steps run only when the dialog exists and is showing; the timer is still stopped if
        // dismiss throws, since that exception is swallowed.
        if(dialog != null && dialog.isShowing())
        {
            try
            {
                dialog.dismiss();
            }
            catch(Exception ie) { }
            	((JimbaApplication)activity.getApplication()).stopInactivityTimer();
        }
	}
}
