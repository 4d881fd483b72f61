package hr.telleza.android.location;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;

/**
 * One location-type toggle of the filter panel: its label and a check mark.
 */
final class FilterItem extends LayoutItem {

	private final int titleRes;
	private boolean checked;

	/**
	 * typeBit is the bit of the type in the filter mask; the panel does not read it back.
	 */
	FilterItem(int titleRes, boolean checked, int typeBit) {
		this.titleRes = titleRes;
		this.checked = checked;
	}

	final void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.item_filter;
	}

	@Override
	protected final ViewHolder createHolder() {
		return new FilterHolder();
	}

	static final class FilterHolder implements ViewHolder {
		TextView titleView;
		CheckBox checkView;

		@Override
		public final void initViews(View view) {
			titleView = (TextView) view.findViewById(R.id.text_filter);
			checkView = (CheckBox) view.findViewById(R.id.check_filter);
		}

		@Override
		public final void bind(LayoutItem item) {
			titleView.setText(((FilterItem) item).titleRes);
			checkView.setChecked(((FilterItem) item).checked);
		}
	}
}
