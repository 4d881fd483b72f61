/*
 * Lists the "goodMorning" category accounts from the accounts response cached in AppState, one
 * AccountItem per account, shown through an ItemAdapter. Each row shows the account type's
 * description, the account number and the formatted first balance. Its details button is wired to
 * AccountOverviewClickListener2 and its payment button to DobroJutroPaymentClickListener. The
 * payment button shows only when the first balance's currency is among BankingUtils' currency
 * codes. onResume may replace the menu container with a payment screen based on AppState's page
 * index, and onActivityResult can switch the slide menu to the own-accounts payment screen.
 */
package hr.telleza.android.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

/**
 * Fragment for displaying list of "Dobro jutro" accounts
 */
public class FragmentAccountListDobroJutro extends Fragment {

	private ListView listView;
	private ItemAdapter adapter;

	private GetAccounts accounts;
	private FragmentManager fragmentManager;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a result for request code 1 that came back RESULT_OK; the slide-menu
		// fragment in its container is then asked to select the own-accounts payment screen, and
		// any other result is ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			JimbaFragmentSlideMenu fragment = (JimbaFragmentSlideMenu) getFragmentManager()
					.findFragmentById(R.id.container_frame_slidemenu);

			fragment.selectClass(FragmentPayment.class);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().setTitle(R.string.title_account_dobro_jutro);

		fragmentManager = getFragmentManager();

		View view = inflater.inflate(R.layout.fragment_account_overview,
				container, false);

		listView = (ListView) view.findViewById(R.id.list_accounts);

		adapter = new ItemAdapter(getActivity());

		// Prepare list view items
		accounts = AppState.getInstance().getAccountsResponse();

		for (int i = 0, length = accounts.getAccounts().size(); i < length; i++) {
			if (BankingUtils.getAccountCategory(
					accounts.getAccounts().get(i).getAccountTypeId()).equals(
					"goodMorning")) {

				// Formatted first-balance amount followed by a space and its currency code, as the
				// row shows it.
				String amount = BankingUtils.formatAmount(accounts
						.getAccounts().get(i).getBalance().get(0).getAmount())
						+ " " + accounts.getAccounts().get(i).getBalance().get(0).getCurrency();

				String lastChangeDate = BankingUtils.findTripletValue(
						"lastChangeDate", accounts.getAccounts().get(i)
								.getAdditionalProperties());

				// Stays empty when no account type id matches; otherwise the first matching type's
				// description is used as is.
				String typeDescription = "";
				for (int j = 0; j < accounts.getAccountTypes().size(); j++) {

					if (accounts.getAccountTypes().get(j).getId() == accounts
							.getAccounts().get(i).getAccountTypeId()) {
						typeDescription = accounts.getAccountTypes().get(j)
								.getDescription();
						break;
					}
				}
				
				// The account id fills the accountNumber slot, the account number becomes the
				// subtitle, and the overdraft property takes the slot that holds the third display
				// value.
				adapter.addItem(new AccountItem(accounts.getAccounts().get(i), "goodMorning",
						accounts.getAccounts().get(i).getAccountId(),
								typeDescription, accounts.getAccounts().get(i)
								.getAccountNumber(), BankingUtils.findTripletValue("overdraft", accounts.getAccounts().get(i).getAdditionalProperties()),
						lastChangeDate, amount, accounts.getAccounts().get(i).getBalance().get(0).getCurrency()));
			}
		}

		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Index 1 opens the domestic payment screen and 3 the own-accounts one in the menu
		// container, each tagged by canonical class name; 2 and any other index do nothing.
		if (AppState.getInstance().getPageIndex() == 1) {

			hr.telleza.android.payment.domestic.FragmentPayment newContent = (hr.telleza.android.payment.domestic.FragmentPayment) FragmentFactory.getInstance()
					.createFragment(hr.telleza.android.payment.domestic.FragmentPayment.class, null);

			fragmentManager.beginTransaction()
					.replace(R.id.container_menu, newContent,
							newContent.getClass().getCanonicalName()).commit();

		} else if (AppState.getInstance().getPageIndex() == 2) {

		} else if (AppState.getInstance().getPageIndex() == 3) {

			FragmentPayment newContent = (FragmentPayment) FragmentFactory
					.getInstance().createFragment(FragmentPayment.class, null);

			fragmentManager.beginTransaction()
					.replace(R.id.container_menu, newContent,
							newContent.getClass().getCanonicalName()).commit();
		}
	}

	/**
	 * Row model holding the Account and the strings prepared in onCreateView; the type description
	 * is what the row shows as its name.
	 */
	public final class AccountItem extends LayoutItem {
		String currency;
		private String type;
		String accountNumber;
		private String typeDescription;
		private String subtitle;
		private String overdraft;
		private String lastChangeDate;
		private String amount;
		Account account;
		final FragmentAccountListDobroJutro fragment = FragmentAccountListDobroJutro.this;

		private Context context;

		public AccountItem(Account account, String type, String ibanIdentifider,
				String name, String subtitle, String overdraft,
				String lastChangeDate, String amount, String currency) {
			this.account = account;
			this.type = type;
			this.accountNumber = ibanIdentifider;
			this.typeDescription = name;
			this.subtitle = subtitle;
			this.overdraft = overdraft;
			this.lastChangeDate = lastChangeDate;
			this.amount = amount;
			this.currency = currency;

		}

		@Override
		public final View getView(Context context, View convertView,
				ViewGroup parent) {
			// Remembers the adapter's context before LayoutItem builds or reuses the row view.
			this.context = context;

			return super.getView(context, convertView, parent);
		}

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
		 * Holds the row's child views: initViews looks them up and sets the fixed payment label,
		 * and bind writes one AccountItem into them.
		 */
		final class ViewHolder implements LayoutItem.ViewHolder {
			final AccountItem item = AccountItem.this;
			TextView nameView;
			TextView ibanView;
			TextView accountNumber;
			TextView amountView;
			Button detailsButton;
			Button paymentButton;

			@Override
			public final void initViews(View v) {
				nameView = (TextView) v.findViewById(R.id.text_account_name);
				ibanView = (TextView) v.findViewById(R.id.text_iban);
				accountNumber = (TextView) v.findViewById(R.id.text_account1);
				amountView = (TextView) v.findViewById(R.id.text_account_amount);
				detailsButton = (Button) v.findViewById(R.id.button_details);
				paymentButton = (Button) v.findViewById(R.id.button_payment);
				// Set once when the views are looked up, since every row in this list uses the
				// same payment text.
				paymentButton.setText(R.string.action_transfer_pay);

			}

			@Override
			public final void bind(LayoutItem item) {
				// The currency check below sets visibility in both branches, so a reused row never
				// keeps the previous account's state; a first balance in a currency missing from
				// getCurrencyCodes leaves the button hidden.
				AccountItem accountItem = (AccountItem) item;

				// Iban number
				ibanView.setText(R.string.account_details_iban_title);

				//Only if account currency is in the list of currencies
				if(!BankingUtils.getCurrencyCodes().contains(accountItem.account.getBalance().get(0).getCurrency())){
					paymentButton.setVisibility(View.INVISIBLE);
				} else {
					paymentButton.setVisibility(View.VISIBLE);
				}
				
				// Name
				nameView.setText(accountItem.typeDescription);

				// Account number
				accountNumber.setText(accountItem.subtitle);

				// Amount
				amountView.setText(accountItem.amount);

				// Set up the listeners on the new buttons
				detailsButton.setOnClickListener(new AccountOverviewClickListener2(
						this, accountItem));
				// Both listeners receive this holder and the row item, so a click works on the
				// account bound here.
				paymentButton.setOnClickListener(new DobroJutroPaymentClickListener(
						this, accountItem));

			}
		}
	}
}
