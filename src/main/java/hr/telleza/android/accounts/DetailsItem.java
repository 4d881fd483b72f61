/*
 * A list row that shows one name/value pair in the item_details layout. LayoutItem asks the item
 * for its layout id and a new holder. The holder looks up its views in initViews, and bind copies
 * the given item's name and value into the two text views.
 */
package hr.telleza.android.accounts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;

public final class DetailsItem extends LayoutItem {
    private boolean highlighted = false;
    private String name;
    private String note;
    private String value;

    public DetailsItem(String name, String value) {
        this.name = name;
        this.value = value;
        this.note = "";
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    public final boolean isEnabled() {
        // Every details row reports itself as enabled.
        return true;
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    protected final int getLayoutId() {
        return R.layout.item_details;
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    protected final LayoutItem.ViewHolder createHolder() {
        return new DetailsViewHolder();
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * This is a non-static inner class, so each holder is tied to the DetailsItem that created it.
     * bind still reads from whichever item it is handed.
     */
    private final class DetailsViewHolder implements LayoutItem.ViewHolder {
        LinearLayout arrowView;
        TextView nameView;
        TextView valueView;

        private DetailsViewHolder() {
        }

        @Override // hr.telleza.android.adapter.LayoutItem.ViewHolder
        public final void initViews(View view) {
            this.nameView = (TextView) view.findViewById(R.id.text_name);
            this.valueView = (TextView) view.findViewById(R.id.text_value);
            this.arrowView = (LinearLayout) view.findViewById(R.id.arrow_more);
        }

        @Override // hr.telleza.android.adapter.LayoutItem.ViewHolder
        public final void bind(LayoutItem item) {
            // The cast requires that this holder is only bound to DetailsItem instances; any other
            // LayoutItem type here throws ClassCastException.
            DetailsItem detailsItem = (DetailsItem) item;
            this.nameView.setText(detailsItem.getName());
            this.valueView.setText(detailsItem.getValue());
        }
    }
}
