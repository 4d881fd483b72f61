/*
 * Shows the forgotten-password screen. onCreateView inflates the layout, sets the title and menu
 * icon, and makes this fragment the click listener for btnClearCache. A tap on that button swaps
 * the R.id.container_menu content for a FragmentDeactivated built by FragmentFactory.
 */
package hr.telleza.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.utils.FragmentFactory;

public class FragmentForgotPassword extends Fragment implements View.OnClickListener {
	
	public FragmentManager fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_forgot_password, container, false);
		
		// The host must be a SlidingFragmentActivity, because the icon call below casts to it and
		// throws ClassCastException otherwise.
		getActivity().setTitle("ZABORAVILI SIFRU?");
		((SlidingFragmentActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);

		v.findViewById(R.id.btnClearCache).setOnClickListener(this);		

		return v;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnClearCache) {
			fragmentManager = getFragmentManager();
			Fragment contentFragment = (FragmentDeactivated) FragmentFactory.getInstance().createFragment(FragmentDeactivated.class, null);
			// replace removes whatever the container held, this fragment included, and commit only
			// schedules the change.
			fragmentManager.beginTransaction().replace(R.id.container_menu, contentFragment).commit();
		}
	}
}
