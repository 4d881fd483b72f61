/*
 * Shows the thank-you layout and sets the matching title: inside ActivityHome it passes the title
 * string id to setPendingPosition, and in any other host activity it sets the activity title
 * directly.
 */
package hr.telleza.android.jimba.calculators;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;

public class FragmentThankYou extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_thank_you, container, false);
		
		// update title	
		if (getActivity() instanceof ActivityHome) { // landing screen
			
			((ActivityHome) getActivity()).setPendingPosition(R.string.title_apply_for_a_product);
		}
		else {
			
			getActivity().setTitle(R.string.title_request_an_offer);
		}
		
		return rootView;
	}
}
