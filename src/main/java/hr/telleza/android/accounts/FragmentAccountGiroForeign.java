/*
 * Lists every cached account whose type falls in the "foreignSavings" category, one AccountItem
 * row per account, in the order of the AppState accounts response. onCreateView builds the rows
 * and loads the filter list from AppState. Each row's ViewHolder later reads that list in bind to
 * decide whether to show the payment button. onResume swaps the fragment for a payment screen
 * according to the page index kept in AppState.
 */
package hr.telleza.android.accounts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;

import java.util.ArrayList;

/**
 * Fragment for displaying list of foreign savings accounts
 */
public class FragmentAccountGiroForeign extends Fragment {

	private ListView listView;
	private ItemAdapter adapter;
	GetAccounts accounts;
	String typeDescription;
	private FragmentManager fragmentManager;

	/**
	 * This is a raw list from AppState.getFilters(). bind casts it to KeyValue entries and
	 * compares their values to account identifiers, so it must be loaded before any row is bound.
	 */
	private ArrayList keyValues;

	/**
	 * Sets up the GUI and fills the list of foreign savings accounts
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setTitle(R.string.title_account_giro_foreign);

		View view = inflater.inflate(R.layout.fragment_account_overview,
				container, false);

		fragmentManager = getFragmentManager();

		keyValues = AppState.getInstance().getFilters();

		listView = (ListView) view.findViewById(R.id.list_accounts);

		adapter = new ItemAdapter(getActivity());

		// Prepare list view items
		accounts = AppState.getInstance().getAccountsResponse();

		// The size is read once, before the loop starts.
		for (int i = 0, length = accounts.getAccounts().size(); i < length; i++) {

			if (BankingUtils.getAccountCategory(
					accounts.getAccounts().get(i).getAccountTypeId()).equals(
					"foreignSavings")) {

				// The amount string is the formatted first balance plus a space and its currency.
				// The same currency is also passed to the item on its own so that bind can test
				// it.
				String amount = BankingUtils.formatAmount(accounts
						.getAccounts().get(i).getBalance().get(0).getAmount())
						+ " " + accounts.getAccounts().get(i).getBalance().get(0).getCurrency();

				String lastChangeDate = BankingUtils.findTripletValue(
						"lastChangeDate", accounts.getAccounts().get(i)
								.getAdditionalProperties());

				// typeDescription is a field, not a local. If no type id matches, the value left
				// from the previous foreign-savings account is kept.
				for (int j = 0; j < accounts.getAccountTypes().size(); j++) {

					if (accounts.getAccountTypes().get(j).getId() == accounts
							.getAccounts().get(i).getAccountTypeId()) {
						typeDescription = accounts.getAccountTypes().get(j)
								.getDescription();
						// The type description just assigned is replaced by the account's
						// "accTypeDesc" property, so that property is the one shown.
						typeDescription = BankingUtils.findTripletValue(
								"accTypeDesc", accounts.getAccounts().get(i)
										.getAdditionalProperties());
						break;
					}
				}
				// The account id goes into the item's accountNumber field, which the filter check
				// in bind compares against. The real account number goes into subtitle, which is
				// what the row displays.
				adapter.addItem(new AccountItem(accounts.getAccounts().get(i), "foreignSavings",
						accounts.getAccounts().get(i).getAccountId(),
								typeDescription, accounts.getAccounts().get(i)
								.getAccountNumber(), BankingUtils.findTripletValue("interestRate", accounts.getAccounts().get(i).getAdditionalProperties()),
						lastChangeDate, amount, accounts.getAccounts().get(i).getBalance().get(0).getCurrency()));
			}
		}

		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Index 1 opens the domestic FragmentPayment and index 3 opens the own-accounts
		// FragmentPayment, each tagged with its canonical class name. Index 2 and any other value
		// leave the list in place.
		if (AppState.getInstance().getPageIndex() == 1) {

			FragmentPayment newContent = (FragmentPayment) FragmentFactory
					.getInstance().createFragment(FragmentPayment.class, null);

			fragmentManager.beginTransaction()
					.replace(R.id.container_menu, newContent,
							newContent.getClass().getCanonicalName()).commit();

		} else if (AppState.getInstance().getPageIndex() == 2) {

		} else if (AppState.getInstance().getPageIndex() == 3) {

			hr.telleza.android.payment.ownaccounts.FragmentPayment newContent = (hr.telleza.android.payment.ownaccounts.FragmentPayment) FragmentFactory
					.getInstance().createFragment(
							hr.telleza.android.payment.ownaccounts.FragmentPayment.class,
							null);

			fragmentManager.beginTransaction()
					.replace(R.id.container_menu, newContent,
							newContent.getClass().getCanonicalName()).commit();
		}
	}

	/**
	 * A row that holds one account plus its display strings. It is an inner class, so each
	 * ViewHolder can reach the fragment's filter list.
	 */
	public final class AccountItem extends LayoutItem {
		private String type;
		String currency;
		String accountNumber;
		Account account;
		final FragmentAccountGiroForeign fragment = FragmentAccountGiroForeign.this;

		private String name;
		private String subtitle;
		private String interest;
		private String lastChangeDate;
		private String amount;

		private Context context;

		public AccountItem(Account account, String type, String ibanIdentifider,
				String name, String subtitle, String interest,
				String lastChangeDate, String amount, String currency) {
			this.account = account;
			this.type = type;
			this.accountNumber = ibanIdentifider;
			this.name = name;
			this.subtitle = subtitle;
			this.interest = interest;
			this.lastChangeDate = lastChangeDate;
			this.amount = amount;
			this.currency = currency;

		}

		@Override
		public final View getView(Context context, View convertView,
				ViewGroup parent) {
			// The context is stored on every getView call before the base class inflates or reuses
			// the row.
			this.context = context;

			return super.getView(context, convertView, parent);
		}

		/**
		 * Returns true so that rows stay enabled and can be selected.
		 */
		@Override
		public final boolean isEnabled() {
			return true;
		}

		@Override
		protected final int getLayoutId() {
			return R.layout.item_account_with_options;
		}

		@Override
		protected final LayoutItem.ViewHolder createHolder() {
			return new ViewHolder();
		}

		/**
		 * Holds the views of a row. bind sets every field each time it is called, so a recycled
		 * row never shows data from the account it held before.
		 */
		final class ViewHolder implements LayoutItem.ViewHolder {
			final AccountItem accountItem = AccountItem.this;
			TextView nameView;
			TextView ibanView;
			TextView accountNumber;
			TextView amountView;
			Button detailsButton;
			Button paymentButton;
			String description;

			@Override
			public final void initViews(View v) {
				nameView = (TextView) v.findViewById(R.id.text_account_name);
				ibanView = (TextView) v.findViewById(R.id.text_iban);
				accountNumber = (TextView) v.findViewById(R.id.text_account1);
				amountView = (TextView) v.findViewById(R.id.text_account_amount);
				detailsButton = (Button) v.findViewById(R.id.button_details);
				paymentButton = (Button) v.findViewById(R.id.button_payment);

			}

			@Override
			public final void bind(LayoutItem item) {
				AccountItem accountItem = (AccountItem) item;

				// Hidden first because holders are reused; only the currency rules below can make
				// it visible again.
				paymentButton.setVisibility(View.INVISIBLE);

				if (accountItem.type.equals("giro")) {

				} else if (accountItem.type.equals("loan")) {

				}
				// Iban number
				ibanView.setText(R.string.account_details_iban_title);

				// Name
				nameView.setText(accountItem.name);

				// Account number
				accountNumber.setText(accountItem.subtitle);

				// Amount
				amountView.setText(accountItem.amount);

				// Set up the listeners on the new buttons
				detailsButton.setOnClickListener(new SavingsDetailsClickListener(
						this, accountItem));
				// Each bind creates new listeners that point to the current item, which replace
				// the ones from the row's earlier use.
				paymentButton.setOnClickListener(new PaymentClickListener(
						this, accountItem));

				//If is not EUR or USD we need to check is there filter that has this account number in receiver
				
				if (!accountItem.currency.equals("EUR") && !accountItem.currency.equals("USD")) {

					// For a currency other than EUR or USD, the button is shown only when some
					// filter's value equals the item's account id. For example, a CHF account with
					// id "42" needs a filter whose value is "42".
					boolean b = false;
					for (KeyValue keyValue : (ArrayList<KeyValue>) keyValues) {
						if (keyValue.getValue().equals(accountItem.accountNumber)) {
							b = true;
						}
					}

					if (b) {
						paymentButton.setVisibility(View.VISIBLE);
						paymentButton
								.setText(R.string.payment_internal_pay);
					} else {
						// With no matching filter the button stays hidden.
						paymentButton.setVisibility(View.INVISIBLE);
					}
				} else {
					// For EUR or USD, the button is shown with the exchange text when the account
					// type id equals any entry in AppState's scheduled payments, compared with
					// equals. If none match, it stays hidden from the earlier reset.
					for (int i = 0; i < AppState.getInstance().getScheduledPayments().size(); i++) {
						if (accountItem.account.getAccountTypeId().equals(
								AppState.getInstance().getScheduledPayments().get(i))) {
							paymentButton.setVisibility(View.VISIBLE);
							paymentButton
									.setText(R.string.payment_exchange_pay);

						}
					}

				}

			}
		}
	}

}
