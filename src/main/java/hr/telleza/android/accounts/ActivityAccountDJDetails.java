/*
 * Shows a savings-type account chosen by an "accountId" extra of account ID plus currency, looked
 * up in the accounts response cached in AppState. It fills the title from the account type, the
 * balance with currency, the "interestRate" property and the account number, then lists the
 * remaining additional properties. It finishes if a login is required; missing extras or an
 * unmatched account only return, leaving the empty layout on screen.
 */
package hr.telleza.android.accounts;

import android.os.Bundle;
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

public class ActivityAccountDJDetails extends SberbankActivityBase {

    private ListView listView;
    private ItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BankingUtils.shouldShowLogin(this)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_account_savings_overview);

        Bundle extras = getIntent().getExtras();
        // Returning after setContentView keeps the empty layout visible instead of closing the
        // screen.
        if (extras == null) return;

        listView = (ListView) findViewById(R.id.list_details);
        adapter = new ItemAdapter(this);

        String accountId = "";
        if (extras != null) {
            // An absent key yields null here, and equals(null) is false for every candidate, so no
            // account matches.
            accountId = extras.getString("accountId");
        }

        GetAccounts accounts = AppState.getInstance().getAccountsResponse();
        Account account = null;
        for (int i = 0; i < accounts.getAccounts().size(); i++) {
            // Matches on the account ID joined with the currency of the first balance entry, e.g.
            // "12345EUR".
            if ((accounts.getAccounts().get(i).getAccountId() + accounts.getAccounts().get(i).getBalance().get(0).getCurrency()).equals(accountId)) {
                account = accounts.getAccounts().get(i);
                break;
            }
        }
        // Without a matching account the layout stays empty.
        if (account == null) return;

        String accountName = "";
        for (int i = 0; i < accounts.getAccountTypes().size(); i++) {
            // Without a break the last matching type wins; unlike the other detail screens the
            // "accTypeDesc" property is not consulted, and no match leaves the title empty.
            accountName = accounts.getAccountTypes().get(i).getTypeId() == account.getAccountTypeId() ? accounts.getAccountTypes().get(i).getDescription() : accountName;
        }

        setTitle(accountName);

        Long balance = account.getBalance().get(0).getAmount();
        String currentAmount = BankingUtils.formatAmount(balance);
        TextView textAccountAmount = (TextView) findViewById(R.id.text_account_amount);
        textAccountAmount.setText(currentAmount + " " + account.getBalance().get(0).getCurrency());

        TextView text_interest_rate_value = (TextView) findViewById(R.id.text_interest_rate_value);
        text_interest_rate_value.setText(BankingUtils.findTripletValue("interestRate", account.getAdditionalProperties()));

        TextView text_acc_num = (TextView) findViewById(R.id.text_acc_num);
        text_acc_num.setText(account.getAccountNumber());

        // Every property with a name and value except "SubCategoryId" becomes a row, so
        // "interestRate" appears both above and in the list.
        for (int j = 0; j < account.getAdditionalProperties().size(); j++) {
            Triplet temp = account.getAdditionalProperties().get(j);
            if (temp.getName() == null || temp.getValue() == null) {
                continue;
            }
            if (temp.getName().equals("SubCategoryId")) {
                continue;
            }
            adapter.addItem(new DetailsItem(temp.getName(), temp.getValue()));
        }

        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only action-bar styling and up navigation are set; true lets the menu show.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        return true;
    }
}
