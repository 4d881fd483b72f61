/*
 * Hosts a PreferenceScreen inside a plain ListView on a support-library fragment. Subclasses call
 * addPreferencesFromResource from onCreate, before any view exists, so binding is deferred. Both
 * that call and onActivityCreated post message 1 to PreferenceHandler, which is expected to call
 * refresh. refresh binds only when both the list and the screen exist.
 */
package hr.telleza.android.jimba;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Support-library fragment that shows a preference screen inflated from XML as a list. The list is
 * (re)bound by PreferenceHandler once the view exists.
 */
abstract class PreferenceFragment extends Fragment {

	/**
	 * Posting message 1 instead of binding directly lets onCreate request a bind before
	 * onCreateView has made the list.
	 */
	private final PreferenceHandler handler = new PreferenceHandler(this);
	private PreferenceManager preferenceManager;
	private PreferenceScreen preferenceScreen;
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceManager = new PreferenceManager(getActivity(), 100);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(getActivity());
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onDestroyView() {
		// Drops pending bind requests so that none arrives after the list is released.
		handler.removeMessages(1);
		list = null;
		super.onDestroyView();
	}

	final void addPreferencesFromResource(int preferencesResId) {
		// Passes the current screen as the root, so inflating a second resource adds to it rather
		// than replacing it.
		preferenceScreen = preferenceManager.inflateFromResource(getActivity(), preferencesResId, preferenceScreen);
		handler.sendEmptyMessage(1);
	}

	final Preference findPreference(CharSequence key) {
		// Valid only after addPreferencesFromResource; before that the screen is null.
		return preferenceScreen.findPreference(key);
	}

	/** Binds the preference screen to the list, when both exist. */
	final void refresh() {
		if (list != null && preferenceScreen != null) {
			preferenceScreen.bind(list);
		}
	}
}
