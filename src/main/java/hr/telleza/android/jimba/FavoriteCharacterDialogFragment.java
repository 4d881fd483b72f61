/*
 * Shows a list dialog whose title and string items travel in the fragment arguments. showWithItems
 * stores them under fixed keys and shows the fragment under the tag "list", and a(...) reads them
 * back when the dialog is built. onActivityCreated fills listener with an IndexSelectionListener,
 * preferring the target fragment over the host activity.
 */
package hr.telleza.android.jimba;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;

import hr.telleza.android.jimba.CaRs.R;

public class FavoriteCharacterDialogFragment extends BaseDialogFragment {
	private static String titleKey = "title";
	private static String itemsKey = "items";
	public static String listTag = "list";
	IndexSelectionListener listener;

	public static void showWithItems(FragmentActivity activity, String title, String[] items) {
		FavoriteCharacterDialogFragment frag = new FavoriteCharacterDialogFragment();
		Bundle args = new Bundle();
		args.putString(titleKey, title);
		args.putStringArray(itemsKey, items);
		frag.setArguments(args);
		frag.show(activity.getSupportFragmentManager(), listTag);
	}

	/**
	 * Requires arguments set by showWithItems; otherwise getArguments() is null and this throws.
	 */
	final String[] getItems() {
		Bundle args = getArguments();
		return args.getStringArray(itemsKey);
	}

	@Override
	public final BaseDialogFragment.a_2 a(BaseDialogFragment.a_2 builder) {
		// Receives the title, an adapter over the items paired with a FavoriteItemClickListener,
		// and a DismissClickListener, and returns the same builder.
		builder.a(this.getArguments().getString(titleKey));
		builder.a(new ArrayAdapter(this.getActivity(), R.layout.item_list, R.id.list_item_text, getItems()),
		new FavoriteItemClickListener(this));
		builder.a(new DismissClickListener(this));
		return builder;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Fragment fragment = getTargetFragment();
		// If neither the target fragment nor the activity implements IndexSelectionListener,
		// listener stays null.
		if (fragment != null && fragment instanceof IndexSelectionListener) {
			listener = (IndexSelectionListener) fragment;
		} else if (getActivity() instanceof IndexSelectionListener) {
			listener = (IndexSelectionListener) getActivity();
		}
	}
}
