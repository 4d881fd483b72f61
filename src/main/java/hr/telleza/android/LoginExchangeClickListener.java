/*
 * Shows a fresh exchange-rate list in the menu container, stored as the login fragment's
 * contentFragment and tagged by its canonical class name; the replaced fragment is not kept on the
 * back stack.
 */
package hr.telleza.android;

import android.os.Bundle;
import android.view.View;

import hr.telleza.android.exchangerates.FragmentExchangeList;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.FragmentFactory;

final class LoginExchangeClickListener implements View.OnClickListener {
	LoginExchangeClickListener(FragmentLogin login) {
		this.login = login;
	}
	
	final FragmentLogin login;

	@Override
	public void onClick(View v) {
		login.contentFragment = FragmentFactory.getInstance().createFragment(
				FragmentExchangeList.class, (Bundle) null);
		login.fragmentManager
				.beginTransaction()
				.replace(R.id.container_menu,
						login.contentFragment,
						login.contentFragment.getClass().getCanonicalName())
				.commit();
	}
}
