// Stand-in for StickyListHeaders' adapter interface (com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter).
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	/** The header view shown above the rows of the section that holds this position. */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** Rows with the same id belong to one section. */
	long getHeaderId(int position);
}
