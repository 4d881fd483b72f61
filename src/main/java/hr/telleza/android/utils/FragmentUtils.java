package hr.telleza.android.utils;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment utility class.
 *
 * @see android.support.v4.app.Fragment
 */
public final class FragmentUtils {

    /**
     * Traverses up the host chain for a fragment, looking for a specified type. If a host of such a
     * type is not found among fragments parent activity and application object, null is returned.
     *
     * @param fragment Fragment originating from.
     * @param type Type of the host we're looking for.
     *
     * @return The host we're looking for casted to the found class, or null - if non found.
     */
    public static Object getHostOfType(Fragment fragment, Class type) {
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (type.isInstance(activity)) {
                return type.cast(activity);
            }

            Application application = activity != null ? activity.getApplication() : null;
            if (type.isInstance(application)) {
                return type.cast(application);
            }
        }

        return null;
    }

}
