/*
 * Taps the login fragment's PIN field programmatically when run, triggering its click handling
 * again.
 */
package hr.telleza.android;

final class LoginRetryClickRunnable implements Runnable {
	LoginRetryClickRunnable(FragmentLogin login) {
		this.login = login;
	}
	
	final FragmentLogin login;
	
	@Override
	public void run() {
		login.pinField.performClick();
	}
}
