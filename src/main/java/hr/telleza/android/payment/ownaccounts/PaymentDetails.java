/*
 * A plain holder for a payment's description, its long amount and its currency. submitPayment
 * copies the amount and currency into both payment values, and the confirmation view formats the
 * amount through BankingUtils.
 */
package hr.telleza.android.payment.ownaccounts;

public final class PaymentDetails {
	private String description;
	private long amount;
	private String currency;

	public final long getAmount() {
		return this.amount;
	}

	public final void setAmount(long amount) {
		this.amount = amount;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setCurrency(String currency) {
		this.currency = currency;
	}

	public final String getCurrency() {
		return this.currency;
	}
}
