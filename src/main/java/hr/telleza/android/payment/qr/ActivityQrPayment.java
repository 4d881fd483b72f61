/*
 * Hosts the payment fragment in the menu_frame layout. The fragment is created through
 * FragmentFactory with EXTRA_SOURCE set to SOURCE_QR. Back presses and the action-bar home button
 * share one path. They first unwind the fragment's own child back stack, and once nothing is left
 * to pop they end the session and return to the login screen.
 */
package hr.telleza.android.payment.qr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.view.MenuItem;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.FragmentFactory;

/**
 * Activity hosting the payment screen opened from a QR source
 *
 */
public class ActivityQrPayment extends SberbankActivityBase {

    private JimbaApplication application;
    private AppPreferences preferences;
    /**
     * Kept so onBackPressed can look the payment fragment up again by container id; it is assigned
     * in onCreate, which must run first.
     */
    private FragmentManager fragmentManager;
    private FragmentPayment paymentFragment;
	
	@Override
	 protected void attachBaseContext(Context newBase) {
	     // Wraps the base context with the language stored in preferences so resources resolve in
	     // the chosen locale; preferences are read from newBase because the activity context is
	     // not attached yet.
	     super.attachBaseContext(LocaleContextWrapper.wrap(newBase, new AppPreferences(newBase).getLanguages()));
	 }

	@Override
	public void onBackPressed() {
        // Looks the fragment up in the container, so the instance currently shown is the one
        // examined.
        paymentFragment = (FragmentPayment) fragmentManager.findFragmentById(R.id.container_menu);
        // Pops one inner screen only when the fragment reports inactive and its child back stack
        // has entries; with two child entries, the first press pops one and the activity stays
        // open.
        if (!paymentFragment.isActive() && paymentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            paymentFragment.getChildFragmentManager().popBackStackImmediate();
        }else{
            // Otherwise logs out: clears the session, resets the service factory and marks no
            // current user with -1, then opens login and finishes this activity.
            application.setSession(null);
            application.resetServiceFactory();
            preferences.setCurrentUser(-1);
            startActivity(new Intent(this, FragmentFactory.getInstance().resolveClass(ActivityLogin.class)));
            this.finish();
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		fragmentManager = getSupportFragmentManager();;
        
		application = (JimbaApplication)getApplication();
		preferences = new AppPreferences(getApplicationContext());
		
		setContentView(R.layout.menu_frame);
		Bundle args = new Bundle();
		args.putString("EXTRA_SOURCE", "SOURCE_QR");
		
		paymentFragment = (FragmentPayment)FragmentFactory.getInstance().createFragment(FragmentPayment.class, args);
		
		// Replace rather than add, so the container holds a single payment fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.container_menu, paymentFragment).commit();
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.title_make_a_payment);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));                
		getSupportActionBar().setIcon(R.drawable.ic_menu_back);		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 boolean result;

	     switch (item.getItemId()) {
	     	
	         case android.R.id.home:
	             // The home item reuses the back-press logic, so it unwinds or logs out exactly
	             // like the back key.
	             onBackPressed();
	             result = true;
	             break;
	         default:
	             result = super.onOptionsItemSelected(item);
	     }

	     return result;
	}
}
