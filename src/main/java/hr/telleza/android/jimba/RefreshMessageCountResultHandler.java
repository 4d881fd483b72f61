/*
 * Passes the unread message count from GetMessageCountExecutor to the JimbaFragmentSlideMenu in
 * ActivityHome's slide-menu container.
 */
package hr.telleza.android.jimba;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.GetMessageCountExecutor;

/**
 * Shows the unread message count in the side menu of ActivityHome.
 */
final class RefreshMessageCountResultHandler implements GetMessageCountExecutor.GetMessageCountResultHandler {
	final ActivityHome activity;

	RefreshMessageCountResultHandler(ActivityHome home) {
		this.activity = home;
	}

	/**
	 * Assumes a JimbaFragmentSlideMenu is attached in container_frame_slidemenu; if none is, the
	 * lookup returns null.
	 */
	@Override
	public void onCount(Long result) {
		((JimbaFragmentSlideMenu) activity.getSupportFragmentManager()
				.findFragmentById(R.id.container_frame_slidemenu)).setMessageCount(result);
	}
}
