/*
 * Keeps the message-count text bold and opaque black on every row attached to the scrolled list.
 * It repeats on each scroll callback the styling getView applies, since rows created while
 * scrolling are not styled there; changes of scroll state are ignored.
 */
package hr.telleza.android.jimba.menu;

import android.graphics.Typeface;
import android.widget.AbsListView;
import android.widget.TextView;

import hr.telleza.android.jimba.CaRs.R;

final class MenuScrollListener implements AbsListView.OnScrollListener {
	final JimbaFragmentSlideMenu menu;

	MenuScrollListener(JimbaFragmentSlideMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		for (int i = 0; i < view.getChildCount(); i++) {
			TextView text = (TextView) view.getChildAt(i).findViewById(R.id.text_menu_num_info);
			if (text != null) {
				text.setTypeface(text.getTypeface(), Typeface.BOLD);
				text.setTextColor(0xff000000);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	} 
}
