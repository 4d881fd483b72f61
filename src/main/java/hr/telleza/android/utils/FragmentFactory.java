package hr.telleza.android.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import hr.telleza.android.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
	private static FragmentFactory INSTANCE = new FragmentFactory();
	
	private Map classMap;
	
	/**
	 * Private constructor - this class is singleton
	 */
	private FragmentFactory() {
		this.classMap = new HashMap(32);
	}
	
	/**
	 * get singleton instance
	 * @return singleton instance
	 */
	public static FragmentFactory getInstance() { return(INSTANCE); }
	
	/**
	 * Maps base class to some replacement class - all calls to fragmentFactory are automatically redirected to
	 * this override.
	 * @param baseClass Base class
	 * @param overrideClass Override class
	 */
	public final void mapClass(Class baseClass, Class overrideClass) {
		// Locks the class object, so all instances and both methods share one lock. A repeated
		// base class replaces its earlier mapping.
		synchronized(FragmentFactory.class) {
			this.classMap.put(baseClass, overrideClass);
		}
	}
	
	/**
	 * get real class from class (if it is mapped to some overrided class, return overrided class)
	 * @param assignedClass some class
	 * @return real class for given class, or given class itself if there is no override for that class
	 */
	public final Class resolveClass(Class assignedClass) {
		synchronized(FragmentFactory.class) {
			Class toReturn = null;
			
			try {
				// The map is raw; a non-Class value is logged and treated as unmapped.
				toReturn = (Class)this.classMap.get(assignedClass);
			} catch (ClassCastException cce) {
				if (AppConstants.DEBUG_LOGGING )Log.e("ClassMapper", "error resolving class: " + assignedClass.toString(), cce);
				toReturn = null;
			}
			// Resolution is one level only: with A to B and B to C, A resolves to B.
			if (toReturn != null) return(toReturn); else return(assignedClass);
		}
	}
	
	/**
	 * create new fragment
	 * @param fragmentClass some fragment base class
	 * @param arguments bundle with arguments
	 * @return new instance of given fragment
	 */
	public final Fragment createFragment(Class fragmentClass, Bundle arguments) {
	        Fragment toReturn = null;

	        try {
	        	if (fragmentClass == null) return(null);
	            fragmentClass = this.resolveClass(fragmentClass);
	            // Needs an accessible no-arg constructor; reflection failures give null. Other
	            // exceptions, such as a non-Fragment class, propagate.
	            toReturn = (Fragment)fragmentClass.newInstance();
	            if (arguments != null) toReturn.setArguments(arguments);
	        } catch (InstantiationException ie) {
	            if (AppConstants.DEBUG_LOGGING) Log.e("ClassMapper", "error instantiating fragment", ie);
	            toReturn = null;
	        } catch (IllegalAccessException iae) {
	            if (AppConstants.DEBUG_LOGGING) Log.e("ClassMapper", "error instantiating fragment", iae);
	            toReturn = null;
	        }
	        return(toReturn);
	    }
}
