/*
 * Switches the login screen's menu container to a new become-a-client fragment, tagged with its
 * canonical class name so it can be looked up by tag; the transaction adds no back-stack entry.
 */
package hr.telleza.android;

import android.os.Bundle;
import android.view.View;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.FragmentBecomeAClient;
import hr.telleza.android.utils.FragmentFactory;

final class LoginBecomeClientClickListener implements View.OnClickListener {
	LoginBecomeClientClickListener(FragmentLogin login) {
		this.login = login;
	}
	
	final FragmentLogin login;

	@Override
	public void onClick(View v) {
		FragmentBecomeAClient fragment = (FragmentBecomeAClient) FragmentFactory
				.getInstance().createFragment(FragmentBecomeAClient.class,
						(Bundle) null);
		login.fragmentManager
				.beginTransaction()
				.replace(R.id.container_menu, fragment,
						fragment.getClass().getCanonicalName())
				.commit();
	}
	
}
