/*
 * Runs a loader behind a progress dialog fragment and hands its result or error back to subclass
 * hooks. On attach the fragment starts loader 0 with either itself or an inner adapter as the
 * callback set. When prehandleResult is set, the adapter gives the ExecutorLoader a LoaderArgs
 * target before returning it. A finished load destroys the loader and posts a DeliveryRunnable,
 * which calls handleResult or handleError and then dismisses the dialog. findTarget resolves
 * listeners and args along the fragment, parent, target, activity and application chain.
 */
package hr.telleza.android.stub;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.ArrayList;

public abstract class BaseExecutor extends DialogFragment implements LoaderManager.LoaderCallbacks {

    /**
     * Fallback receiver for errors that the subclass's handleError declines.
     */
    public interface ErrorListener {
        void notifyError(SessionData.ServiceException error);
    }

    /**
     * Marker type; when prehandleResult is set, an implementation found through findTarget is
     * given to the loader.
     */
    public interface LoaderArgs {
    }

    /**
     * Callback set used instead of this fragment when prehandleResult is true; it also injects
     * LoaderArgs into each created loader.
     */
    private final class LoaderCallbacksAdapter implements LoaderManager.LoaderCallbacks {

        @Override
        public final Loader onCreateLoader(int id, Bundle args) {
            // Subclasses must return an ExecutorLoader from onCreateLoader, otherwise this cast
            // throws ClassCastException.
            ExecutorLoader loader = (ExecutorLoader) BaseExecutor.this.onCreateLoader(id, args);
            if (prehandleResult) {
                // Passes null when no parent, target fragment, activity or application implements
                // LoaderArgs.
                loader.setLoaderArgs(findTarget(null, LoaderArgs.class));
            }
            return loader;
        }

        @Override
        public final void onLoadFinished(Loader loader, Object data) {
            LoaderResult result = (LoaderResult) data;
            deliverLoaderResult(loader, result);
        }

        @Override
        public final void onLoaderReset(Loader loader) {
            BaseExecutor.this.onLoaderReset(loader);
        }
    }

    /**
     * Lets the application or activity supply its own progress dialog in place of the default one.
     */
    public interface ProgressDialogProvider {
        ProgressDialog createProgressDialog();
    }

    /**
     * Selects the callback set that onAttach passes to initLoader; it survives recreation through
     * onSaveInstanceState and onCreate.
     */
    private boolean prehandleResult = false;

    /**
     * Ensures arguments are never null, so later getArguments calls and putLongListArg can write
     * without a null check.
     */
    protected BaseExecutor() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    /**
     * Returns null for a missing key and throws ClassCastException if the stored value is not a
     * Number.
     */
    protected static Number getNumberArg(Bundle bundle, String key) {
        return (Number) bundle.getSerializable(key);
    }

    // Looks for the fragment tagged by the preferred argument, then the parent fragment,
    // the target fragment, the hosting Activity and finally the Application.
    protected final <T> T findTarget(String preferredTargetArgKey, Class<T> targetClass) {
        // The tagged fragment wins only if its tag is in the arguments, a FragmentManager is
        // attached, and the fragment has the requested type; otherwise the search falls through to
        // the chain below.
        if (preferredTargetArgKey != null) {
            String tag = getArguments().getString(preferredTargetArgKey);
            FragmentManager fm = getFragmentManager();
            if (tag != null && fm != null) {
                Fragment preferred = fm.findFragmentByTag(tag);
                if (targetClass.isInstance(preferred)) {
                    return targetClass.cast(preferred);
                }
            }
        }

        T target;
        Fragment frag;
        if ((frag = getParentFragment()) != null && targetClass.isInstance(frag)) {
            target = targetClass.cast(frag);
        } else if ((frag = getTargetFragment()) != null && targetClass.isInstance(frag)) {
            target = targetClass.cast(frag);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && targetClass.isInstance(activity)) {
                target = targetClass.cast(activity);
            } else {
                Application app;
                // Ends with null when nothing matches, including when the fragment has no
                // activity.
                if (activity != null && (app = activity.getApplication()) != null && targetClass.isInstance(app)) {
                    target = targetClass.cast(app);
                } else {
                    target = null;
                }
            }
        }

        return target;
    }

    /**
     * Throws NullPointerException if no long array is stored under the key; each value is boxed so
     * the list round-trips with putLongListArg.
     */
    protected final ArrayList getLongListArg(String key) {
        long[] longs = getArguments().getLongArray(key);
        ArrayList list = new ArrayList(longs.length);
        for (long loong : longs) {
            list.add(Long.valueOf(loong));
        }
        return list;
    }

    public final void showIn(FragmentManager fm) {
        // Uses the concrete class's simple name as the fragment tag.
        show(fm, getClass().getSimpleName());
    }

    protected abstract void handleResult(Object data);

    public final void deliverLoaderResult(Loader loader, LoaderResult result) {
        // Destroying the loader resets it, and ExecutorLoader.onReset then clears its cached
        // result. Handling is posted to the current thread's looper so it runs after this loader
        // callback returns.
        getLoaderManager().destroyLoader(loader.getId());

        final Handler handler = new Handler();
        handler.post(new DeliveryRunnable(this, result));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The id is always 0. If a loader with that id already exists, initLoader reconnects to it
        // instead of starting a new one.
        getLoaderManager().initLoader(0, null, prehandleResult ? new LoaderCallbacksAdapter() : this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            prehandleResult = savedInstanceState.getBoolean("prehandleResult", false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialogProvider provider = null;
        Context context = getActivity();
        Context appContext;
        // The application context is checked first, so an application-level provider takes
        // precedence over the activity.
        if ((appContext = context.getApplicationContext()) != null
                && ProgressDialogProvider.class.isInstance(appContext)) {
            provider = ProgressDialogProvider.class.cast(appContext);
        } else if (ProgressDialogProvider.class.isInstance(context)) {
            provider = ProgressDialogProvider.class.cast(context);
        }

        ProgressDialog pd = null;
        if (provider != null) {
            Context uiContext = getActivity();
            pd = (provider).createProgressDialog();
        }

        // Builds the default dialog when there is no provider or the provider returned null.
        if (pd == null) {
            pd = new ProgressDialog(getActivity());
            int waitMessageId = 0;
            // The message comes from the waitMessage argument, then a string resource named
            // task_waiting_message in the app package, and finally the literal text.
            waitMessageId = getArguments().getInt("waitMessage", waitMessageId);
            if (waitMessageId == 0) {
                waitMessageId = getActivity().getResources().getIdentifier("task_waiting_message", "string", getActivity().getPackageName());
            }
            String message = "Please wait...";
            if (waitMessageId != 0) {
                message = getString(waitMessageId);
            }
            pd.setMessage(message);
            pd.setCanceledOnTouchOutside(false);
            pd.setIndeterminate(true);
        }

        return pd;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Path taken when the fragment itself is the callback set; it mirrors the adapter's
        // onLoadFinished.
        deliverLoaderResult(loader, (LoaderResult)data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        outBundle.putBoolean("prehandleResult", prehandleResult);
    }

    /**
     * Return true when the error has been handled; false forwards it to an ErrorListener found by
     * findTarget.
     */
    protected abstract boolean handleError(SessionData.ServiceException error);

    /**
     * Every element must be a non-null Long, or the cast or unboxing throws.
     */
    protected final void putLongListArg(String key, ArrayList longs) {
        long[] longlongs = new long[longs.size()];
        for (int i = 0 ; i < longlongs.length ; i++) {
            longlongs[i] = ((Long)longs.get(i)).longValue();
        }
        getArguments().putLongArray(key, longlongs);
    }

}
