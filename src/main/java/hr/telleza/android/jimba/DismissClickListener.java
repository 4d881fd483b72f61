/*
 * Closes the favorite-selection dialog fragment when the view it is attached to is clicked.
 */
package hr.telleza.android.jimba;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener
{
	final FavoriteCharacterDialogFragment fragment;

	DismissClickListener(FavoriteCharacterDialogFragment params)
	{
		this.fragment = params;
	}
	public void onClick(View view)
	{
		fragment.dismiss();
	}
}
