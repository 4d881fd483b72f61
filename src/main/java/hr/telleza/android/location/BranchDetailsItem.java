/*
 * Describes one row of the branch details list, built from an icon resource, title, content and
 * type. createHolder supplies a DetailsHolder: initViews finds the icon and text views in
 * item_branch_details, and bind copies the item's fields into them. getType and getContent let the
 * details screen decide what a tap does and with which value.
 */
package hr.telleza.android.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;

/**
 * One row of the location details: icon, title and content. The type tells the details screen
 * what a tap does (1 dial, 33 route, 34 navigate).
 */
final class BranchDetailsItem extends LayoutItem {

	private final int iconRes;
	private final String title;
	private final String content;
	private final int type;

	BranchDetailsItem(int iconRes, String title, String content, int type) {
		this.iconRes = iconRes;
		this.title = title;
		this.content = content;
		this.type = type;
	}

	final int getType() {
		return type;
	}

	final String getContent() {
		return content;
	}

	@Override
	public final boolean isEnabled() {
		// Every row is enabled, so each one can be tapped, even types with no tap action.
		return true;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.item_branch_details;
	}

	@Override
	protected final ViewHolder createHolder() {
		return new DetailsHolder();
	}

	static final class DetailsHolder implements ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView contentView;

		@Override
		public final void initViews(View view) {
			iconView = (ImageView) view.findViewById(R.id.image_icon);
			titleView = (TextView) view.findViewById(R.id.text_name);
			contentView = (TextView) view.findViewById(R.id.text_value);
		}

		@Override
		public final void bind(LayoutItem item) {
			// The cast means this holder may only be bound to BranchDetailsItem rows.
			BranchDetailsItem details = (BranchDetailsItem) item;
			iconView.setImageResource(details.iconRes);
			titleView.setText(details.title);
			contentView.setText(details.content);
		}
	}
}
