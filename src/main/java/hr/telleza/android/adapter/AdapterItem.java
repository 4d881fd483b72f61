/*
 * Contract for list entries that build their own row view and report whether they are selectable.
 */
package hr.telleza.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface AdapterItem {
	public View getView(Context context, View convertView, ViewGroup parent);
	public boolean isEnabled();
}
