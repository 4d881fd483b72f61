/*
 * Shows the details of one savings account, picked by the "accountId" extra, which must equal an
 * account's id joined to the currency of its first balance. The account comes from the accounts
 * response cached in AppState. The activity closes at once when a login is needed or when no
 * account matches. Otherwise it sets the title from the account type and fills the amount,
 * interest rate and account number views. Extra account properties are listed through an
 * ItemAdapter.
 */
package hr.telleza.android.accounts;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;

public class ActivityAccountSavingsDetails extends SberbankActivityBase {

	private ListView listDetails;
	private ItemAdapter adapter;
	private View detailsButton;
	String accountId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checked before setContentView, so an activity that is about to close never inflates its
		// layout.
		if (BankingUtils.shouldShowLogin(this)) {
			finish();
		} else {
			setContentView(R.layout.activity_account_savings_overview);

			Bundle bundle = getIntent().getExtras();

			if (bundle != null) {

				listDetails = (ListView) findViewById(R.id.list_details);
				adapter = new ItemAdapter(this);
				detailsButton = findViewById(R.id.button_details);

				accountId = "";

				if (bundle != null) {
					accountId = bundle.getString("accountId");
				}

				GetAccounts accounts = AppState.getInstance()
						.getAccountsResponse();

				// Find the account whose id and currency match
				Account account = null;
				// The key is built as id plus currency, so account "123" whose first balance is in
				// EUR matches the extra "123EUR"; only balance 0 is used, and the first match
				// wins.
				for (int i = 0; i < accounts.getAccounts().size(); i++) {
					if ((accounts.getAccounts().get(i).getAccountId() + accounts
							.getAccounts().get(i).getBalance().get(0)
							.getCurrency()).equals(accountId)) {
						account = accounts.getAccounts().get(i);
						break;
					}
				}

				// Returning here keeps every later step from reading a null account.
				if (account == null) {
					finish();
					return;
				}

				// Setting up the title
				String typeDescription = "";
				// For a matching type the "accTypeDesc" property is preferred and the type's own
				// description is the fallback. The loop does not break, so the last matching type
				// decides, and the title stays "" when no type matches.
				for (int i = 0; i < accounts.getAccountTypes().size(); i++) {

					if (accounts.getAccountTypes().get(i).getId() == account
							.getAccountTypeId()) {

						typeDescription = BankingUtils.findTripletValue(
								"accTypeDesc", account.getAdditionalProperties());

						if (typeDescription.equals("")
								|| typeDescription == null) {
							typeDescription = accounts.getAccountTypes().get(i)
									.getDescription();
						}

					}
				}
				// Title
				setTitle(typeDescription);

				// Amount
				String amount = BankingUtils.formatAmount(account.getBalance()
						.get(0).getAmount());
				// The amount is formatted by BankingUtils and then followed by the balance
				// currency, e.g. "1.234,56 EUR" if the formatter uses that style.
				TextView amountTextView = (TextView) findViewById(R.id.text_account_amount);
				amountTextView.setText(amount + " "
						+ account.getBalance().get(0).getCurrency());

				// Interest rate
				TextView interestRateTextView = (TextView) findViewById(R.id.text_interest_rate_value);
				interestRateTextView.setText(BankingUtils.findTripletValue(
						"interestRate", account
								.getAdditionalProperties()));

				// Account number
				TextView accountNumber = (TextView) findViewById(R.id.text_acc_num);
				accountNumber.setText(account.getAccountNumber());

				// Each property with a non-null key and value becomes one row, in list order,
				// except the "SubCategoryId" entry.
				for (int i = 0; i < account.getAdditionalProperties().size(); i++) {
					Triplet triplet = account.getAdditionalProperties().get(i);
					if (triplet.getKey() != null && triplet.getValue() != null
							&& !triplet.getKey().equals("SubCategoryId")) {
						adapter.addItem(new DetailsItem(triplet.getKey(),
								triplet.getValue()));
					}
				}

				// The adapter is attached only after all rows have been added.
				listDetails.setAdapter(adapter);

			}

			// The listener receives this activity, which it can use to reach the account.
			detailsButton
					.setOnClickListener(new SavingsOverviewClickListener(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Turns on the Up affordance and the header background; returning true makes the menu
		// show.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.header));
		return true;
	}
}
