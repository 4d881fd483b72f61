/*
 * Extends the list entry contract with a separate view for spinner drop-down lists.
 */
package hr.telleza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface DropDownItem extends AdapterItem {
	public View getDropDownView(Context context, View convertView, ViewGroup parent);
}
