/*
 * Supplies SharedPreferences and the prefix LbsData prepends to its snapshot key.
 */
package hr.telleza.android.jimba.lbs.v2;

import android.content.SharedPreferences;

public interface PrefsSource {

	public SharedPreferences getPreferences();

	public String getKeyPrefix();
}
