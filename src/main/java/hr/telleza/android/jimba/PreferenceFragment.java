package hr.telleza.android.jimba;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.FragmentFactory;

/**
 * Support-library fragment that shows a preference screen inflated from XML as a list. The list is
 * (re)bound by PreferenceHandler once the view exists. A tapped row goes where ActivityPreferences
 * sends it.
 */
abstract class PreferenceFragment extends Fragment implements AdapterView.OnItemClickListener {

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
		handler.removeMessages(1);
		list = null;
		super.onDestroyView();
	}

	final void addPreferencesFromResource(int preferencesResId) {
		preferenceScreen = preferenceManager.inflateFromResource(getActivity(), preferencesResId, preferenceScreen);
		handler.sendEmptyMessage(1);
	}

	final Preference findPreference(CharSequence key) {
		return preferenceScreen.findPreference(key);
	}

	/** Binds the preference screen to the list, when both exist. */
	final void refresh() {
		if (list != null && preferenceScreen != null) {
			preferenceScreen.bind(list);
			list.setOnItemClickListener(this);
		}
	}

	/**
	 * Change PIN, user settings and About open their screens; Language opens the language picker,
	 * whose pick goes to the host's select. Other rows (account, currency) open their own lists.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = ((Preference) parent.getItemAtPosition(position)).getKey();
		if (key.equals("list_languges")) {
			FavoriteCharacterDialogFragment.showWithItems(getActivity(), getString(R.string.pref_language),
					getResources().getStringArray(R.array.languages));
		} else if (key.equals("change_pin")) {
			open(ActivityChangePin.class);
		} else if (key.equals("user_settings")) {
			open(ActivityUserSettings.class);
		} else if (key.equals("about")) {
			open(ActivityAbout.class);
		} else {
			preferenceScreen.onItemClick(parent, view, position, id);
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(screen)));
	}
}
