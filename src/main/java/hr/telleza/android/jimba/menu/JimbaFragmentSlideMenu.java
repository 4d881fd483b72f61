/*
 * Drives a slide-out navigation menu whose buttons depend on the stored current user: -1 shows the
 * pre-login login, help and settings buttons, any other value shows home, messages and settings,
 * and -2 is labelled "Demo". onCreateView must run first, since it creates the session and root
 * view the other methods read, fills the username label and wires the click listeners. onClick
 * switches content through the superclass's resetSelection or opens a logout dialog, whose handler
 * a clears the application session and ends the activity. getView refreshes the message-count
 * label on each rebuild.
 */
package hr.telleza.android.jimba.menu;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hr.telleza.android.FragmentDeactivated;
import hr.telleza.android.FragmentLogin;
import hr.telleza.android.FragmentWelcomePersonalize;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.accounts.FragmentAccountOverview;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.FragmentDashboard;
import hr.telleza.android.jimba.FragmentPreferences;
import hr.telleza.android.messages.FragmentMessages;
import hr.telleza.android.tutorial.ActivityTutorial;
import hr.telleza.android.utils.FragmentFactory;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.jimba.userdata.UserDao;

public class JimbaFragmentSlideMenu extends FragmentSlideMenu implements View.OnClickListener, eu.inmite.android.lib.dialogs.c {
	
	private LinearLayout buttonHome;
	private LinearLayout buttonMessages;
	private LinearLayout buttonSettings;
	private LinearLayout buttonPreloginLogin;
	private LinearLayout buttonPreloginHelp;
	private LinearLayout buttonPreloginSettings;
	/**
	 * Created in onCreateView, so any method that reads it needs the view to have been created
	 * first.
	 */
	private AppPreferences session;
	/**
	 * Holds the view returned by the superclass, kept so updateUsername can find the username
	 * label later.
	 */
	private View rootView;
	private int savedState = 0;
	/**
	 * A value of -1 hides the messages item info instead of showing a count.
	 */
	private Long messageCount = 0L; 

	/**
	 * Resets the three buttons of whichever group is active to the plain background; it runs after
	 * each selection change.
	 */
	private void updateButtonStyles() {
		if (session.getCurrentUser() == -1 || (session.getCurrentUser() == -1 && buttonPreloginLogin != null)) {
			buttonPreloginLogin.setBackgroundResource(R.drawable.subitem_slidemenu);
			buttonPreloginHelp.setBackgroundResource(R.drawable.subitem_slidemenu);
			buttonPreloginSettings.setBackgroundResource(R.drawable.subitem_slidemenu);
		} else {
			if (buttonHome != null) {
				buttonHome.setBackgroundResource(R.drawable.subitem_slidemenu);
				buttonMessages.setBackgroundResource(R.drawable.subitem_slidemenu);
				buttonSettings.setBackgroundResource(R.drawable.subitem_slidemenu);
			}
		}
	}
	
	// Positive button of the logout dialog
	@Override
	public final void a(int which) {
		// Clears the application's session and finishes the hosting activity.
		Log.i("SlideMenu", "LOGOUT pressed");
		((JimbaApplication)getActivity().getApplication()).setSession(null);
		getActivity().finish();
	}

	/**
	 * Delegates to the superclass, then resets the button backgrounds.
	 */
	@Override
	public final void showFragment(Class fragmentClass) {
		boolean preselect = fragmentClass.equals(FragmentMessages.class);
		super.showFragment(fragmentClass);
		updateButtonStyles();
	}
	
	/**
	 * Stored only; the label is rebuilt with this value on the next getView call.
	 */
	public final void setMessageCount(Long count) {
		this.messageCount = count;
	}
	/**
	 * Opens the user store just for this lookup and closes it at the end; the label logic matches
	 * onCreateView.
	 */
	public final void updateUsername () {
		UserDao datasource = new UserDao(getActivity());
		datasource.open();
		if (session.getCurrentUser() == -2) {
			((TextView)rootView.findViewById(R.id.text_username)).setText("Demo");			
		}
		else if (session.getCurrentUser() != -1) {
			((TextView)rootView.findViewById(R.id.text_username)).setText(datasource.getUser(session.getCurrentUser()).getName());
			
		} 
		else {
			((TextView)rootView.findViewById(R.id.text_username)).setText(R.string.menu);
		}
		
		// A user whose stored name is empty falls back to the generic menu text.
		if (((TextView)rootView.findViewById(R.id.text_username)).getText().toString().equals("")) {
			((TextView)rootView.findViewById(R.id.text_username)).setText(R.string.menu);
		}
		datasource.close();
	}
	
	/**
	 * Same pattern as showFragment: the superclass selects first, then the buttons are restyled.
	 */
	@Override
	public final void selectClass(Class fragmentClass) {
		super.selectClass(fragmentClass);
		updateButtonStyles();
	}



	@Override
	public final void clickItemForClass(Class fragmentClass) {
		super.clickItemForClass(fragmentClass);
	}

	/**
	 * Sets the messages item info before calling the superclass, so the built view already holds
	 * the new text.
	 */
	@Override
	public View getView() {
		if(messageCount != -1) {
			// The resource string is formatted with the count and run through Html.fromHtml, and
			// toString keeps only its plain text. For a count of 3, the count placeholder receives
			// 3.
			setMenuItemInfo(FragmentMessages.class, Html.fromHtml(String.format(this.getActivity().getResources().
				getString(R.string.slide_menu_message_count), messageCount)).toString());
		} else {
			setMenuItemInfo(FragmentMessages.class, null);
		}
			
		// The remaining lines only restyle rows that already exist.
		View view = super.getView();

			ListView listMenu = ((ListView) view.findViewById(R.id.list_menu));
	
			// ListView children are only the rows currently laid out, so rows built later keep the
			// default style.
			for (int i = 0; i < listMenu.getChildCount(); i++) {
				TextView text = (TextView) listMenu.getChildAt(i).findViewById(R.id.text_menu_num_info);
				if (text != null) {
					text.setTypeface(text.getTypeface(), Typeface.BOLD);
					// 0xff000000 is fully opaque black in ARGB.
					text.setTextColor(0xff000000);
				}
			}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Main-menu buttons are handled first; the pre-login branches only fire for buttons wired
		// when the current user was -1.
		if (v.getId() == R.id.button_home) { 
			// One account goes straight to FragmentAccountOverview; two or more go to
			// FragmentDashboard.
			if (AppState.getInstance().getAccountsResponse().getAccounts().size() == 1) {
				resetSelection(FragmentAccountOverview.class);
			}
			else {
				resetSelection(FragmentDashboard.class); 
			}
			updateButtonStyles();
		} else if (v.getId() == R.id.button_messages) { 
			resetSelection(FragmentMessages.class);
			updateButtonStyles();
		} else if (v.getId() == R.id.button_settings) { 
			resetSelection(FragmentPreferences.class);
			updateButtonStyles();
		} else if (v.getId() == R.id.button_logout) { 
			
			
			// The three logout variants differ only in their message and title strings; each
			// passes this fragment to the builder, so confirming reaches a.
			if (session.getCurrentUser() == -2) {
				// demo
				SimpleDialogFragment.a(this.getActivity(), this.getFragmentManager())
						.a(this.getActivity().getBaseContext().getResources().getString(R.string.logout_demo))
						.b(this.getActivity().getBaseContext().getResources().getString(R.string.alert_logout_demo_title))
						.a(this)
					.c(this.getActivity().getBaseContext().getResources().getString(R.string.common_submit))
					.d(this.getActivity().getBaseContext().getResources().getString(R.string.common_cancel))
					.c();
			}
			else if (session.getCurrentUser() == -1) {
				// bez usera
				SimpleDialogFragment.a(this.getActivity(), this.getFragmentManager())
						.a(this.getActivity().getBaseContext().getResources().getString(R.string.logout))
						.b(this.getActivity().getBaseContext().getResources().getString(R.string.alert_logout_title_nouser))
						.a(this) 
						.c(this.getActivity().getBaseContext().getResources().getString(R.string.common_submit))
						.d(this.getActivity().getBaseContext().getResources().getString(R.string.common_cancel))
						.c();
			}
			else {
				// usual logout
				SimpleDialogFragment.a(this.getActivity(), this.getFragmentManager())
						.a(this.getActivity().getBaseContext().getResources().getString(R.string.logout))
						.b(this.getActivity().getBaseContext().getResources().getString(R.string.alert_logout_title))
						.a(this) 
						.c(this.getActivity().getBaseContext().getResources().getString(R.string.common_submit))
						.d(this.getActivity().getBaseContext().getResources().getString(R.string.common_cancel))
						.c();
			}
			
		} else if (v.getId() == R.id.button_logout) { 
			SimpleDialogFragment.a(this.getActivity(), this.getFragmentManager())
			.a(this.getActivity().getBaseContext().getResources().getString(R.string.logout))
			.b(this.getActivity().getBaseContext().getResources().getString(R.string.alert_logout_title))
			.a(this) 
			.c(this.getActivity().getBaseContext().getResources().getString(R.string.common_submit))
			.d(this.getActivity().getBaseContext().getResources().getString(R.string.common_cancel))
			.c();
			
		}  else if (v.getId() == R.id.button_prelogin_login) { 
			// The checks run in order, so a first login opens the personalization screen even if
			// the deactivated flag is also set.
			if (session.isFirstLogin()) {
				resetSelection(FragmentWelcomePersonalize.class);
			} else if (session.isDeactivated()) {
				resetSelection(FragmentDeactivated.class);
			}
			else {
				resetSelection(FragmentLogin.class);			
			}
			updateButtonStyles();
		} else if (v.getId() == R.id.button_prelogin_help) { 
			// Starts the activity class FragmentFactory resolves for ActivityTutorial rather than
			// ActivityTutorial itself.
			startActivity(
					new Intent(getActivity(), FragmentFactory.getInstance().resolveClass(ActivityTutorial.class)
			));
		} else if (v.getId() == R.id.button_prelogin_settings) { 
			resetSelection(FragmentPreferences.class);
			updateButtonStyles();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both rootView and session are set before anything else here, since the rest of this
		// fragment reads them.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		session = new AppPreferences(getActivity());
		
		// Same username rule as updateUsername: "Demo" for -2, the stored name for a real user,
		// otherwise the menu string.
		UserDao datasource = new UserDao(getActivity());
		datasource.open();
		if (session.getCurrentUser() == -2) {
			((TextView) rootView.findViewById(R.id.text_username)).setText("Demo");
		} else if (session.getCurrentUser() != -1) {
			((TextView)rootView.findViewById(R.id.text_username)).setText(datasource.getUser(session.getCurrentUser()).getName());
		} else {
			((TextView) rootView.findViewById(R.id.text_username)).setText(R.string.menu);
		}
		
		if (((TextView) rootView.findViewById(R.id.text_username)).getText().toString().equals("")) {
			((TextView) rootView.findViewById(R.id.text_username)).setText(R.string.menu);
		}
		datasource.close();
		
		ImageButton buttonLogout = ((ImageButton)rootView.findViewById(R.id.button_logout)); 
		buttonLogout.setOnClickListener(this);
		// Only one button group gets its fields assigned and listeners attached; the other group's
		// layout is hidden and its fields stay null.
		if (session.getCurrentUser() == -1 || session.getCurrentUser() == -1) {
			rootView.findViewById(R.id.layout_slidemenu_mainbuttons).setVisibility(View.GONE);
			buttonPreloginLogin = ((LinearLayout)rootView.findViewById(R.id.button_prelogin_login)); 
			buttonPreloginLogin.setOnClickListener(this);
			buttonPreloginHelp = ((LinearLayout)rootView.findViewById(R.id.button_prelogin_help)); 
			buttonPreloginHelp.setOnClickListener(this);
			buttonPreloginSettings = ((LinearLayout)rootView.findViewById(R.id.button_prelogin_settings)); 
			buttonPreloginSettings.setOnClickListener(this);
			buttonLogout.setVisibility(View.VISIBLE);
		}
		else {
			rootView.findViewById(R.id.layout_slidemenu_prelogin_mainbuttons).setVisibility(View.GONE);
			buttonHome = ((LinearLayout)rootView.findViewById(R.id.button_home)); 
			buttonHome.setOnClickListener(this);
			buttonMessages = ((LinearLayout)rootView.findViewById(R.id.button_messages)); 
			buttonMessages.setOnClickListener(this);
			buttonSettings = ((LinearLayout)rootView.findViewById(R.id.button_settings)); 
			buttonSettings.setOnClickListener(this);

		}
		// mainMenuList comes from the superclass and is ready once super.onCreateView has
		// returned.
		mainMenuList.setOnScrollListener(new MenuScrollListener(this));
		
		return rootView;
	}
		
}
