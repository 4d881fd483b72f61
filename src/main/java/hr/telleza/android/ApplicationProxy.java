package hr.telleza.android;

import android.app.Application;

/**
 * Application as AppCrashHandler reads it: the exception class whose presence in a crash's cause
 * chain relaunches the login screen, and the default handler that gets every other crash.
 */
class ApplicationProxy extends Application {
	Class<? extends Throwable> ownerClass;

	Thread.UncaughtExceptionHandler defaultExceptionHandler;
}
