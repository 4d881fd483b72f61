/*
 * Replaces the menu container with a new map fragment; unlike the other login listeners it sets no
 * tag, leaves contentFragment unchanged and adds no back-stack entry.
 */
package hr.telleza.android;

import android.os.Bundle;
import android.view.View;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.location.FragmentMapView;
import hr.telleza.android.utils.FragmentFactory;

final class LoginMapClickListener implements View.OnClickListener {
	LoginMapClickListener(FragmentLogin login) {
		this.login = login;
	}
	
	final FragmentLogin login;

	@Override
	public void onClick(View v) {
		FragmentMapView fragment = (FragmentMapView) FragmentFactory
				.getInstance().createFragment(FragmentMapView.class, (Bundle) null);
		login.fragmentManager
				.beginTransaction()
				.replace(R.id.container_menu, fragment)
				.commit();
	}
}
