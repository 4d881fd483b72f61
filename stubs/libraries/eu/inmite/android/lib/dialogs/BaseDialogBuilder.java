// Stand-in for the inmite dialogs' base fragment builder (not named by the app): target fragment, request code, show.
package eu.inmite.android.lib.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

	static final String ARG_REQUEST_CODE = "request_code";
	private static final String TAG = "simple_dialog";

	private final FragmentManager fragmentManager;
	private Fragment targetFragment;
	private int requestCode = 0;

	protected BaseDialogBuilder(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** The fragment that gets the button callbacks (otherwise the activity does). */
	@SuppressWarnings("unchecked")
	public T a(Fragment targetFragment) {
		this.targetFragment = targetFragment;
		return (T) this;
	}

	/** The request code passed back to the listener. */
	@SuppressWarnings("unchecked")
	public T a(int requestCode) {
		this.requestCode = requestCode;
		return (T) this;
	}

	/** Arguments of the dialog fragment. */
	protected abstract Bundle arguments();

	protected abstract BaseDialogFragment newFragment();

	/** Shows the dialog. */
	public DialogFragment c() {
		BaseDialogFragment fragment = newFragment();
		Bundle args = arguments();
		args.putInt(ARG_REQUEST_CODE, requestCode);
		fragment.setArguments(args);
		if (targetFragment != null)
			fragment.setTargetFragment(targetFragment, requestCode);
		fragment.show(fragmentManager, TAG);
		return fragment;
	}
}
