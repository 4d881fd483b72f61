/*
 * Replaces the default crash handler: when the crash or any of its causes is an instance of the
 * application's ownerClass, it logs that throwable, schedules the login action one second ahead
 * and exits the process; any other crash goes to the application's saved default handler.
 */
package hr.telleza.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class AppCrashHandler implements Thread.UncaughtExceptionHandler {
	AppCrashHandler(ApplicationProxy application) {
		this.application = application;
	}
	
	final ApplicationProxy application;
	
	@Override
	public void uncaughtException(final Thread thread, final Throwable exception) {
		// restart the app when the owner class is found in the cause chain
		if (application.ownerClass != null) {
			for (Throwable throwable = exception; throwable != null; throwable = throwable.getCause()) {
				if (application.ownerClass.isInstance(throwable)) {
					Log.e(application.ownerClass.getSimpleName(),
							throwable.getMessage(),
							throwable);
					AlarmManager mgr = (AlarmManager) application
							.getSystemService(Context.ALARM_SERVICE);
					// The alarm has to be set before System.exit, since it is what relaunches the
					// app once the process is gone.
					mgr.set(
							AlarmManager.RTC,
							System.currentTimeMillis() + 1000,
							PendingIntent.getActivity(
									application.getBaseContext(),
									0,
									new Intent(
											ActionsContract.loginAction),
									0));
					System.exit(2);
					return;
				}
			}
		}
		application.defaultExceptionHandler.uncaughtException(
				thread,
				exception);
	}
}
