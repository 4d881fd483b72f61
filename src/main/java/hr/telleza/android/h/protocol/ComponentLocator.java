package hr.telleza.android.h.protocol;

import android.content.Context;

/**
 * Obtains component by class instance, looks for
 * application context first and calling context.
 * Casts instances to requested instance and returns
 * if found. Otherwise it returns null.
 */
public final class ComponentLocator {

    /**
     * Returns instance of component. Looks for instance
     * marked with specific interface or class marker.
     *
     * @param context  calling context
     * @param instance instance marker
     * @return instance of the supplied type, or null if none is found
     */
    public static Object findComponent(Context context, Class instance) {
        Context appCtx = context.getApplicationContext();
        if (instance.isInstance(appCtx)) {
            return instance.cast(appCtx);
        }
        if (instance.isInstance(context)) {
            return instance.cast(context);
        }
        return null;
    }
}
