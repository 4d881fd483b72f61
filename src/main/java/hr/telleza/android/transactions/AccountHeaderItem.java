/*
 * Holds a title and subtitle for one list row and gives the LayoutItem base the row layout and a
 * holder that fills two text views from those strings. The holder needs initViews on the row view
 * before bind, and bind reads the strings through the public getters.
 */
package hr.telleza.android.transactions;

import android.view.View;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;

public final class AccountHeaderItem extends LayoutItem {
	private String title;
	private String subtitle;
	
	public AccountHeaderItem(String title, String subtitle) {
		super();
		this.title = title;
		this.subtitle = subtitle;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.item_account_header;
	}

	@Override
	protected ViewHolder createHolder() {
		return new HeaderHolder();
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}

	private final class HeaderHolder implements ViewHolder {
		TextView titleView;
		TextView subtitleView;
		
		@Override
		public void initViews(View view) {
			titleView = (TextView)view.findViewById(R.id.text_title);
			subtitleView = (TextView)view.findViewById(R.id.text_subtitle);
		}
		
		@Override
		public void bind(LayoutItem item) {
			// The cast means this holder may only be bound to AccountHeaderItem instances; any
			// other LayoutItem throws ClassCastException.
			AccountHeaderItem headerItem = (AccountHeaderItem) item;
			titleView.setText(headerItem.getTitle());
			subtitleView.setText(headerItem.getSubtitle());
		}	
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
