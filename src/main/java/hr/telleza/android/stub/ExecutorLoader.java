/*
 * Background loader that runs loadResult, caches the outcome and redelivers it on later starts.
 * loadInBackground fills the cache under the loader's lock. It repeats loadResult while the
 * RequestExecutor obtained in obtainSession accepts the result. requestExecutor is set only by
 * obtainSession, so without that call each load runs loadResult once. onStartLoading delivers any
 * cached result and forces a new load only when nothing is cached or the content changed.
 */
package hr.telleza.android.stub;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class ExecutorLoader extends AsyncTaskLoader {

    private LoaderResult cachedResult;

    private RequestExecutor requestExecutor;

    private BaseExecutor.LoaderArgs loaderArgs;

    public ExecutorLoader(Context context) {
        super(context);
    }

    /**
     * Delivers only while started; a stopped loader keeps the result cached for its next start.
     */
    private void deliverCached() {
        if (isStarted()) {
            super.deliverResult(cachedResult);
        }
    }

    /**
     * Uses the loader's context as the ClientProvider, falling back to its application context.
     * Throws IllegalArgumentException if neither implements the interface.
     */
    protected final SessionData obtainSession(Class sessionClass, String preferredSessionArgKey) {
        ClientProvider provider;
        Context context = getContext();
        if (context instanceof ClientProvider) {
            provider = (ClientProvider)context;
        } else {
            Context appContext = context.getApplicationContext();
            if (!(appContext instanceof ClientProvider)) {
                throw new IllegalArgumentException("No ClientProvider! -- calling activity or application must implement hr.telleza.android.stub.ClientProvider");
            }
            provider = (ClientProvider)appContext;
        }
        SessionData session = provider.openSession(sessionClass, preferredSessionArgKey);
        requestExecutor = provider.getRequestExecutor();
        return session;
    }

    private LoaderResult fetchResult() {
        synchronized(this) {
            if (cachedResult == null) {
                // Repeats while the executor accepts the result: one acceptance gives two
                // loadResult calls, and the second result is kept.
                do {
                    cachedResult = loadResult();
                } while (requestExecutor != null && requestExecutor.accepts(cachedResult));
            }
        }
        return cachedResult;
    }

    protected abstract LoaderResult loadResult();

    public final void setLoaderArgs(BaseExecutor.LoaderArgs loaderArgs) {
        this.loaderArgs = loaderArgs;
    }

    @Override
    public void deliverResult(Object data) {
        deliverCached();
    }

    @Override
    public Object loadInBackground() {
        return fetchResult();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Cancels any in-flight load before the cache is dropped.
        onStopLoading();

        if (cachedResult != null) {
            cachedResult = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (cachedResult != null) {
            deliverCached();
        }

        // A restart with a cached result and no content change only redelivers, without reloading.
        if (takeContentChanged() || cachedResult == null) {
            synchronized(this) {
                cachedResult = null;
            }
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
