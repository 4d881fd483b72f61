/*
 * When a favorite row is clicked, hands its position to the dialog's IndexSelectionListener and
 * then closes the dialog; with no listener set, the click is ignored and the dialog stays open.
 */
package hr.telleza.android.jimba;

import android.view.View;
import android.widget.AdapterView;

final class FavoriteItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final FavoriteCharacterDialogFragment fragment;
	
	FavoriteItemClickListener(FavoriteCharacterDialogFragment params)
	{
		this.fragment = params;
	}
	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		if(fragment.listener != null)
		{
		    IndexSelectionListener listener = fragment.listener;
		    fragment.getItems();
		    listener.select(i);
		    fragment.dismiss();
		}
			
	}
}
