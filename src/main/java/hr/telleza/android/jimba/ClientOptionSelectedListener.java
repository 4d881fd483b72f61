/*
 * Copies the text of whichever spinner entry the user picks into the fragment's selectedTime
 * field, then logs that value.
 */
package hr.telleza.android.jimba;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ClientOptionSelectedListener implements android.widget.AdapterView.OnItemSelectedListener
{
	final FragmentBecomeAClient client;

	ClientOptionSelectedListener( FragmentBecomeAClient fragment)
	{
		client = fragment;
	}


	public void onItemSelected(AdapterView adapterview, View view, int i, long l)
	{
		client.selectedTime = adapterview.getSelectedItem().toString();
		Log.d("@@@", (new StringBuilder()).append(client.selectedTime).toString());
	}


	/**
	 * When the selection is cleared, selectedTime keeps its previous value.
	 */
	public void onNothingSelected(AdapterView adapterview)
	{
	}
}
