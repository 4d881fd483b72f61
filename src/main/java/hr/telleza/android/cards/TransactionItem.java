/*
 * Wraps a card transaction as a list row whose main view shows the signed amount with currency, an
 * expense or income icon and an optional description, and whose drop-down view shows the
 * transaction date. All display text is computed once in the constructor; the two view holders
 * find their TextViews in initViews and fill them from the item passed to bind. The row reports
 * itself as not enabled.
 */
package hr.telleza.android.cards;

import android.view.View;
import android.widget.TextView;

import hr.telleza.android.adapter.DropDownLayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CardTransaction;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;

import java.util.Calendar;

public final class TransactionItem extends DropDownLayoutItem {

    private CardTransaction transaction;
    private Payment payment;
    private String title;
    private String amountText;
    private String timeText;
    private String description;
    private Calendar date;


    public TransactionItem(CardTransaction t) {
        payment = null;
        transaction = t;
        title = t.getTransactionId();
        // The amount value as a long goes through formatAmount and the currency code follows after
        // a space; a minus sign in the result later selects the expense icon.
        amountText = BankingUtils.formatAmount(transaction.getAmount().getAmountValue().longValue()) + " " + transaction.getAmount().getCurrency();
        description = transaction.getDescription();
        date = transaction.getDate();
        // Kept empty, so binding clears the time view.
        timeText = "";
    }

    public final boolean isEnabled() {
        return false;
    }

    protected final int getLayoutId() {
        return R.layout.item_transaction;
    }

    protected final hr.telleza.android.adapter.LayoutItem.ViewHolder createHolder() {
        return new TransactionViewHolder();
    }

    protected final int getDropDownLayoutId() {
        return R.layout.item_distance;
    }

    protected final hr.telleza.android.adapter.LayoutItem.ViewHolder createDropDownHolder() {
        return new NearestViewHolder();
    }

    public final CardTransaction getTransaction() {
        return transaction;
    }

    private final class NearestViewHolder
        implements hr.telleza.android.adapter.LayoutItem.ViewHolder {

        TextView nearestView;

        public final void initViews(View view) {
            nearestView = (TextView)view.findViewById(R.id.text_nearest);
        }

        public final void bind(hr.telleza.android.adapter.LayoutItem layoutitem) {
            TransactionItem transactionitem = (TransactionItem)layoutitem;
            
            // Calendar.MONTH counts from 0, hence +1: day 7 with MONTH 0 gives "7. 1. " followed
            // by the year and a final dot.
            nearestView.setText((transactionitem.date.get(Calendar.DAY_OF_MONTH) + ". " + (transactionitem.date.get(Calendar.MONTH) + 1) + ". " + transactionitem.date.get(Calendar.YEAR)) + ".");
        }
    }

    private final class TransactionViewHolder
        implements hr.telleza.android.adapter.LayoutItem.ViewHolder {
    	
        private TextView amountView;
        private TextView timeView;
        private TextView descriptionView;

        public final void initViews(View view) {
            amountView = (TextView)view.findViewById(R.id.text_amount);
            descriptionView = (TextView)view.findViewById(R.id.text_transaction_description);
            timeView = (TextView)view.findViewById(R.id.text_transaction_time);
        }

        public final void bind(hr.telleza.android.adapter.LayoutItem layoutitem) {
            TransactionItem transactionitem = (TransactionItem)layoutitem;
            // The branches test the payment and transaction fields of the item that created this
            // holder, while the text comes from the bound item; since the constructor leaves
            // payment null, the transaction branch is the one that runs.
            if(payment != null) {
            	amountView.setText(transactionitem.amountText);
            	// Any minus sign in the formatted amount picks the expense icon, drawn at the end
            	// of the text; otherwise the income icon is used.
            	if(transactionitem.amountText.contains("-")) {
            		amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expence , 0);
            	}
            	else {
            		amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_indicator_income , 0);
            	}
            	timeView.setText(transactionitem.timeText);
            }
            else if(transaction != null) {
            	amountView.setText(transactionitem.amountText);
            	if(transactionitem.amountText.contains("-")) {
            		amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expence , 0);
            	}
            	else {
            		amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_indicator_income , 0);
            	}
            	timeView.setText(transactionitem.timeText);
            	// A null or empty description hides the view with GONE so it takes no space.
            	if(transactionitem.description != null && !transactionitem.description.equals("")) {
            		descriptionView.setVisibility(View.VISIBLE);
            		descriptionView.setText(transactionitem.description);
            	}
            	else {
            		descriptionView.setVisibility(View.GONE);
            	}
            }
        }

    }
}
