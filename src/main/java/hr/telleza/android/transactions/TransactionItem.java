/*
 * Models one list row built from either a Transaction or a Payment; each constructor sets only one
 * of the two and copies the amount text, description, date and time into fields, so binding only
 * reads them. TransactionHolder fills the main row layout from those fields, checking payment
 * before transaction to pick which object supplies the amount sign and status. DistanceHolder
 * fills the separate drop-down layout with the item's date. Both holders reach the
 * DropDownLayoutItem base class through the create methods, paired with their layout ids.
 */
package hr.telleza.android.transactions;

import android.view.View;
import android.widget.TextView;

import hr.telleza.android.adapter.DropDownLayoutItem;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Transaction;

import java.util.Calendar;

public final class TransactionItem extends DropDownLayoutItem {
	private Transaction transaction;
	private Payment payment;
	/**
	 * Stays 0 for payment items and for transactions whose distance is null; binding passes it to
	 * the indicator drawable lookup.
	 */
	private int distance;
	private String accountId;
	private String amountText;
	private String description;
	private Calendar date;
	/**
	 * Empty for transactions; for payments it holds the transactionTime property.
	 */
	private String time;
	
	public TransactionItem(Transaction transaction){
		super();

		this.transaction = transaction;
		if (transaction.getDistance() != null) {
			distance = Integer.valueOf(transaction.getDistance());
		}
		accountId = transaction.getTransactionId();
		// Formatted value, a space, then the currency code.
		amountText = BankingUtils.formatAmount(transaction.getAmount().getValue()) + " " + transaction.getAmount().getCurrency();
		description = (transaction.getDescription());
		date = transaction.getDate();
		// Transactions carry no separate time, so their time view is bound to an empty string.
		time = "";
	}
	
	public TransactionItem(Payment payment){
		super();

		this.payment = payment;
		accountId = payment.getPaymentId();
		amountText = BankingUtils.formatAmount(payment.getSourceAmount().getValue()) + " " + payment.getSourceAmount().getCurrency();
		description = "";
		
		// The description is built from up to four payment properties in a fixed order (purpose,
		// recipient name, recipient account, transaction type), each appended with a trailing
		// newline when non-empty.
		if (!BankingUtils.findTripletValue("purpose", payment.getAdditionalProperties()).equalsIgnoreCase("")) {
			description = description + BankingUtils.findTripletValue("purpose", payment.getAdditionalProperties()) + "\n";
		}

		// A recipient name that is only a comma is treated as empty too.
		if (!BankingUtils.findTripletValue("recipientName", payment.getAdditionalProperties()).equalsIgnoreCase("")
				&& !BankingUtils.findTripletValue("recipientName", payment.getAdditionalProperties()).equalsIgnoreCase(",")) {
			description = description + BankingUtils.findTripletValue("recipientName", payment.getAdditionalProperties()) + "\n";
		}
		if (!BankingUtils.findTripletValue("recipientAccount", payment.getAdditionalProperties()).equalsIgnoreCase("") ) {
			description = description + BankingUtils.findTripletValue("recipientAccount", payment.getAdditionalProperties()) + "\n";
		}
		
		if (!BankingUtils.findTripletValue("transactionType", payment.getAdditionalProperties()).equalsIgnoreCase("") ) {
			description = description + BankingUtils.findTripletValue("transactionType", payment.getAdditionalProperties()) + "\n";
		}
		
		// The plain description property is used only when none of the four properties added
		// anything.
		if (description.equalsIgnoreCase("")) {
			description = BankingUtils.findTripletValue("description", payment.getAdditionalProperties());
		}

		// Removes the last newline so the joined lines end without a break; for example
		// "Rent\nACC1\n" has its last newline at index 9 and becomes "Rent\nACC1".
		int lastNewline = description.lastIndexOf("\n");
		if (lastNewline > 0) {
			description = new StringBuilder(description).replace(lastNewline, (lastNewline + 1), "").toString();
		}
		date = payment.getDate();
		
		time = BankingUtils.findTripletValue("transactionTime", payment.getAdditionalProperties());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_transaction;
	}

	@Override
	protected ViewHolder createHolder() {
		return new TransactionHolder();
	}
	
	/**
	 * Every row reports itself enabled, whatever its source.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	protected int getDropDownLayoutId() {
		return R.layout.item_distance;
	}
	
	@Override
	protected ViewHolder createDropDownHolder() {
		return new DistanceHolder();
	}
	
	private final class TransactionHolder implements ViewHolder {
		private TextView amountView;
		private TextView descriptionView;
		private TextView timeView;
		private TextView statusView;
		
		@Override
		public void initViews(View view) {
			amountView = (TextView)view.findViewById(R.id.text_amount);
			descriptionView = (TextView)view.findViewById(R.id.text_transaction_description);
			timeView = (TextView)view.findViewById(R.id.text_transaction_time);
			statusView = (TextView)view.findViewById(R.id.text_transaction_status);
		}
		
		@Override
		public void bind(LayoutItem item) {
			TransactionItem transactionItem = (TransactionItem) item;
			if(transactionItem.payment!=null){
				
				amountView.setText(transactionItem.amountText);
				// Positive amounts request the indicator with true; zero and negative amounts get
				// the false variant.
				if(transactionItem.payment.getSourceAmount().getValue() > 0) {
					amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, BankingUtils.getIndicatorDrawable(transactionItem.distance, true), 0);
				} else {
					amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, BankingUtils.getIndicatorDrawable(transactionItem.distance, false), 0);
				}
				timeView.setText(transactionItem.time);
				
				// GONE hides the description and frees its space when the text is null or empty.
				if (transactionItem.description == null || transactionItem.description.equals("")) {
					descriptionView.setVisibility(View.GONE);
				} else {
					descriptionView.setVisibility(View.VISIBLE);
					descriptionView.setText(transactionItem.description);
				}
				statusView.setText(transactionItem.payment.getStatusDescription());
				
			} else if(transactionItem.transaction!=null){
				
				amountView.setText(transactionItem.amountText);
				if(transactionItem.transaction.getAmount().getValue() > 0) {
					amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, BankingUtils.getIndicatorDrawable(transactionItem.distance, true), 0);
				} else {
					amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, BankingUtils.getIndicatorDrawable(transactionItem.distance, false), 0);
				}
				timeView.setText(transactionItem.time);
				
				if (transactionItem.description == null || transactionItem.description.equals("")) {
					descriptionView.setVisibility(View.GONE);
				} else {
					descriptionView.setVisibility(View.VISIBLE);
					descriptionView.setText(transactionItem.description);
				}
				statusView.setText(transactionItem.transaction.getStatusDescription());
			}
			
		}	
	}
	
	private final class DistanceHolder implements ViewHolder {
		TextView nearestView;
		
		@Override
		public void initViews(View view) {
			nearestView = (TextView)view.findViewById(R.id.text_nearest);
		}
		
		@Override
		public void bind(LayoutItem item) {
			TransactionItem distanceItem = (TransactionItem) item;
			// Calendar.MONTH is zero-based, hence the +1; day 7 of January prints as "7. 1. "
			// followed by the year and a dot.
			nearestView.setText(distanceItem.date.get(Calendar.DATE) + ". " + (distanceItem.date.get(Calendar.MONTH) + 1) + ". " + distanceItem.date.get(Calendar.YEAR) + ".");
		}	
	}

	/**
	 * Returns 0 for items built from a Payment.
	 */
	public int getDistance() {
		return distance;
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public Payment getPayment() {
		return payment;
	}


}
