/*
 * Runs a one-time background initialization for an activity and reports back when it finishes.
 * `start` stores the activity, its application, the application's token, the secret buffer and the
 * callback in fields, then launches `InitTask`. On a worker thread, the task locks the token with
 * the buffer, syncs the session, marks migration done in preferences, and unlocks. The callback
 * then runs on the UI thread. The task reads the outer fields when it runs, so a second `start`
 * call before it finishes replaces the values it uses.
 */
package hr.telleza.android.utils;

import android.app.Activity;
import android.os.AsyncTask;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.token.Token;

public final class BackgroundInitializer {

    private Activity activity;
    private JimbaApplication application;
    private Token clientService;

    private SecureCharBuffer source;
    private CompletionListener callback;

    public static interface CompletionListener {
        void onComplete();
    }

    /**
     * The activity's application must be the app's own application class, because the cast on the
     * next lines fails for any other type.
     */
    public final void start(Activity activity, SecureCharBuffer source, CompletionListener callback) {
        this.activity = activity;
        this.application = (JimbaApplication)activity.getApplication();
        this.clientService = application.getToken();
        this.source = source;
        this.callback = callback;

        new InitTask().execute();
    }

    private final class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final Void doInBackground(Void... params) {
            // The session sync and the migration flag run between lock and unlock, so they happen
            // while the token is locked with the same buffer.
            clientService.lock(source, application);
            application.syncSession(true);
            new AppPreferences(application).setMigrationDone();
            clientService.unlock(source, application);
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null callback is allowed; the task then finishes with no notification.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

}
