/*
 * Taps the login fragment's PIN field programmatically when run, firing its click handling.
 */
package hr.telleza.android;

final class LoginAutoClickRunnable implements Runnable {
	LoginAutoClickRunnable(FragmentLogin login) {
		this.login = login;
	}
	
	final FragmentLogin login;
	
	@Override
	public void run() {
		login.pinField.performClick();
	}
}
