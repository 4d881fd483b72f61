// Stand-in for StickyListHeaders' list view (com.emilsjolander.components.stickylistheaders.StickyListHeadersListView):
// a ListView that shows a section's header above the first row of each section (the header is not pinned).
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// An adapter that does not implement StickyListHeadersAdapter passes through unwrapped
		// here, whereas the library's list view rejects it with an IllegalArgumentException.
		if (adapter instanceof StickyListHeadersAdapter)
			adapter = new SectionAdapter((StickyListHeadersAdapter) adapter);
		super.setAdapter(adapter);
	}

	/** Puts each row under a header slot that shows where the header id changes; positions stay the same. */
	private static final class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter adapter;

		SectionAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.class) {
				row = (LinearLayout) convertView;
			} else {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				row.setTag(SectionAdapter.class);
				row.addView(new FrameLayout(parent.getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				row.addView(new FrameLayout(parent.getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			FrameLayout headerSlot = (FrameLayout) row.getChildAt(0);
			FrameLayout itemSlot = (FrameLayout) row.getChildAt(1);

			if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
				fill(headerSlot, adapter.getHeaderView(position, child(headerSlot), headerSlot));
				headerSlot.setVisibility(View.VISIBLE);
			} else {
				headerSlot.setVisibility(View.GONE);
			}
			fill(itemSlot, adapter.getView(position, child(itemSlot), itemSlot));
			return row;
		}

		private static View child(FrameLayout slot) {
			return slot.getChildCount() > 0 ? slot.getChildAt(0) : null;
		}

		private static void fill(FrameLayout slot, View view) {
			if (view == child(slot))
				return;
			slot.removeAllViews();
			if (view != null) {
				if (view.getParent() != null)
					((ViewGroup) view.getParent()).removeView(view);
				slot.addView(view);
			}
		}
	}
}
