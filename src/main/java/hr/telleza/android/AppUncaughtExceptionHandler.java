/*
 * Crash handler that restarts the app when a missing-LBS-data failure is found anywhere in the
 * exception's cause chain. Every other crash is passed to the application's default handler.
 */
package hr.telleza.android;

import android.app.AlarmManager;
import android.app.PendingIntent;

final class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{

    final JimbaApplication application;

    AppUncaughtExceptionHandler(JimbaApplication jimbaapplication)
    {
        application = jimbaapplication;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        // Checks the thrown exception first, then each nested cause, until getCause returns null.
        for(Throwable cause = throwable; cause != null; cause = cause.getCause())
        {
            if(cause instanceof JimbaApplication.LbsDataMissingException)
            {
                // Schedule a relaunch of the app one second from now, then kill the process
                ((AlarmManager)application.getSystemService("alarm"))
                        .set(1, System.currentTimeMillis() + 1000L,
                        PendingIntent.getActivity(application.getBaseContext(), 0,
                        application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()), 0));
                // Exit code 2 ends the process before the alarm fires, so the relaunch starts
                // fresh. The return is reached only if exit does not terminate.
                System.exit(2);
                return;
            }
        }
        // Reached only when no cause in the chain matched.
        application.defaultExceptionHandler.uncaughtException(thread, throwable);
    }
}
