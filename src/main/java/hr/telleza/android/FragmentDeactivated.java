package hr.telleza.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.utils.FragmentFactory;

/**
 * Shown instead of the login screen while this device is deactivated (blocked token or a
 * forgotten PIN). Its button lifts the flag, drops the stored user and starts the activation again.
 */
public class FragmentDeactivated extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_deactivated, container, false);
		getActivity().setTitle(R.string.deactivated_title);
		v.findViewById(R.id.button_activate_again).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		AppPreferences preferences = new AppPreferences(getActivity());
		preferences.setDeactivated(false);
		// The new activation stores the new user; the old one goes, as unlinking the user does.
		UserDao users = new UserDao(getActivity()).open();
		for (User user : users.getAllUsers()) {
			users.deleteUser(user.getId());
		}
		users.close();
		preferences.setFirstLogin(true);
		startActivity(new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityWelcomePersonalize.class)));
		getActivity().finish();
	}
}
