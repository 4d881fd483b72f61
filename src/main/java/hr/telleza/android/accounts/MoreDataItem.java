/*
 * Defines one list row showing a date, an amount, a location and a second amount, built through
 * the LayoutItem framework. getLayoutId names the row layout, and createHolder supplies a holder
 * whose initViews looks up the four text views once. bind then copies this item's strings into
 * those views, hiding the location and second amount together when both are empty.
 */
package hr.telleza.android.accounts;

import android.view.View;
import android.widget.TextView;

import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;

public final class MoreDataItem extends LayoutItem {
    private String amount;
    private String amountRsd;
    private String date;
    private String location;

    public MoreDataItem(String date, String amount, String location, String amountRsd) {
        this.date = date;
        this.amount = amount;
        this.location = location;
        this.amountRsd = amountRsd;
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    public final boolean isEnabled() {
        return true;
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    protected final int getLayoutId() {
        return R.layout.item_account_more_data;
    }

    @Override // hr.telleza.android.adapter.LayoutItem
    protected final LayoutItem.ViewHolder createHolder() {
        return new MoreDataViewHolder();
    }

    private final class MoreDataViewHolder implements LayoutItem.ViewHolder {
        private TextView amountRsdView;
        private TextView amountView;
        private TextView dateView;
        private TextView locationView;

        private MoreDataViewHolder() {
        }

        @Override // hr.telleza.android.adapter.LayoutItem.ViewHolder
        public final void initViews(View view) {
            this.dateView = (TextView) view.findViewById(R.id.text_date);
            this.amountView = (TextView) view.findViewById(R.id.text_amount);
            this.locationView = (TextView) view.findViewById(R.id.text_location);
            this.amountRsdView = (TextView) view.findViewById(R.id.text_amountRSD);
        }

        @Override // hr.telleza.android.adapter.LayoutItem.ViewHolder
        public final void bind(LayoutItem item) {
            // The cast requires the adapter to bind only MoreDataItem instances to this holder
            // type; any other LayoutItem would throw ClassCastException.
            MoreDataItem dataItem = (MoreDataItem) item;
            this.dateView.setText(dataItem.date);
            this.amountView.setText(dataItem.amount);
            this.locationView.setText(dataItem.location);
            this.amountRsdView.setText(dataItem.amountRsd);
            // Visibility follows the item bound to this holder
            if ((dataItem.amountRsd + dataItem.location).equals("")) {
                // 8 is View.GONE, so both views take up no space in the row.
                this.amountRsdView.setVisibility(8);
                this.locationView.setVisibility(8);
                return;
            }
            // 0 is View.VISIBLE; setting it here restores views that an earlier item may have
            // hidden.
            this.amountRsdView.setVisibility(0);
            this.locationView.setVisibility(0);
        }
    }
}
