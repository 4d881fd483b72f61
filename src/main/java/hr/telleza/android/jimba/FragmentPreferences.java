/*
 * Hosts the settings screen inside a SlidingFragmentActivity. On creation it sets the activity
 * title and action bar icon. When its view is built, it inflates a themed container and fills it
 * with one of two preference fragments: PreferencesMain when a current user id is stored,
 * PreferencesPrelogin otherwise.
 */
package hr.telleza.android.jimba;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;

public class FragmentPreferences extends SherlockFragment {

	private AppPreferences session;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    getActivity().setTitle(R.string.title_settings);  
	    ((SlidingFragmentActivity)getActivity()).getSupportActionBar().setIcon(R.drawable.ic_menu);
	    
	}
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	     Bundle savedInstanceState) { 
		 // Cloning the inflater with a ContextThemeWrapper applies PreferencesTheme only to views
		 // inflated through it, not to the rest of the activity.
		 inflater=inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.PreferencesTheme));
		 View v = inflater.inflate(R.layout.fragment_preference, container, false);
		 
		 session = new AppPreferences(getActivity());
		 // A stored current user of -1 means no user, which selects the pre-login preferences;
		 // handlePayCodesError in IPSPaymentActivity writes that value.
		 if(session.getCurrentUser()!=-1&& session.getCurrentUser()!=-1){
			Fragment newFragment = new PreferencesMain();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.layout_preferences, newFragment).commit();
		 }else{
			Fragment newFragment = new PreferencesPrelogin();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.layout_preferences, newFragment).commit();
		 }
		return v;
	    
	 }
	 
}
