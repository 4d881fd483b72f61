/*
 * A row that shows a name/value pair from a KeyValue2, with a note kept as its title, in
 * item_details_reserved. Both its enabled state and the arrow image's visibility follow the
 * reserved flag. The only constructor sets that flag to true, so as shown the rows are enabled and
 * show the arrow.
 */
package hr.telleza.android.accounts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;

public final class ReservedItem extends LayoutItem {
    private KeyValue2 details;
    private boolean reserved;
    private String title;

    public ReservedItem(String name, String value, String note) {
        this.details = new KeyValue2(name, value);
        // Nothing in this class changes reserved after construction.
        this.reserved = true;
        this.title = note;
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    public final boolean isEnabled() {
        // The enabled state mirrors the reserved flag rather than being fixed.
        return this.reserved;
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    protected final int getLayoutId() {
        return R.layout.item_details_reserved;
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    protected final LayoutItem.ViewHolder createHolder() {
        return new ReservedViewHolder();
    }

    public final String getTitle() {
        return this.title;
    }

    private final class ReservedViewHolder implements LayoutItem.ViewHolder {
        ImageView arrowView;
        TextView nameView;
        TextView valueView;

        private ReservedViewHolder() {
        }

        @Override // hr.telleza.android.adapter.LayoutItem.ViewHolder
        public final void initViews(View view) {
            this.nameView = (TextView) view.findViewById(R.id.text_name);
            this.valueView = (TextView) view.findViewById(R.id.text_value);
            this.arrowView = (ImageView) view.findViewById(R.id.arrow_more);
        }

        @Override // hr.telleza.android.adapter.LayoutItem.ViewHolder
        public final void bind(LayoutItem item) {
            // The cast requires that this holder is only bound to ReservedItem instances.
            ReservedItem reservedItem = (ReservedItem) item;
            this.nameView.setText(reservedItem.details.getKey());
            this.valueView.setText(reservedItem.details.getValue());
            // The arrow uses 0 (View.VISIBLE) when reserved and 8 (View.GONE) otherwise. Setting
            // it on each bind keeps a reused view in step with its item.
            if (reservedItem.reserved) {
                this.arrowView.setVisibility(0);
            } else {
                this.arrowView.setVisibility(8);
            }
        }
    }
}
