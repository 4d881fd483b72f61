/*
 * On any touch, detaches the PIN field's change listener, then returns false so the field still
 * handles the touch normally.
 */
package hr.telleza.android;

import android.view.MotionEvent;
import android.view.View;

import hr.telleza.android.selection.IndexListener;

final class LoginFieldTouchListener implements View.OnTouchListener {
	LoginFieldTouchListener(FragmentLogin login) {
		this.login = login;
	}
	
	final FragmentLogin login;

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		login.pinField.setChangeListener((IndexListener) null);
		return false;
	}
}
