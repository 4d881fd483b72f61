/*
 * Shows a loan account chosen by an "accountId" extra of account ID plus currency, looked up in
 * the accounts response cached in AppState. It sets the title from the account type, shows the
 * installment, total, remaining amount and account number, and derives a repayment percentage from
 * the "covered" and "total" properties for both a progress bar and its label. The other additional
 * properties fill a list below. It finishes if a login is required or no account matches; without
 * extras it returns with the empty layout.
 */
package hr.telleza.android.accounts;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.SberbankActivityBase;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;

import java.util.ArrayList;

public class ActivityAccountLoanDetails extends SberbankActivityBase {

    private ListView listView;
    private ItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BankingUtils.shouldShowLogin(this)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_account_loan_overview);

        Bundle extras = getIntent().getExtras();
        if (extras == null) return;

        listView = (ListView) findViewById(R.id.list_details);
        adapter = new ItemAdapter(this);

        String accountId = "";
        // Without the key the empty string is compared, which leaves account null and finishes the
        // activity.
        if (extras.keySet().contains("accountId")) {
            accountId = extras.getString("accountId");
        }

        GetAccounts accounts = AppState.getInstance().getAccountsResponse();
        hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account account = null;
        for (int i = 0; i < accounts.getAccounts().size(); i++) {
            // Matches on the account ID joined with the currency of the first balance entry, e.g.
            // "12345EUR".
            if ((accounts.getAccounts().get(i).getAccountId() + accounts.getAccounts().get(i).getBalance().get(0).getCurrency()).equals(accountId)) {
                account = accounts.getAccounts().get(i);
                break;
            }
        }
        if (account == null) {
            finish();
            return;
        }

        String accountName = "";
        // No break, so the last matching type decides; "accTypeDesc" wins over the type
        // description unless null or empty.
        for (int i = 0; i < accounts.getAccountTypes().size(); i++) {
            if (accounts.getAccountTypes().get(i).getTypeId() == account.getAccountTypeId()) {
                accountName = BankingUtils.findTripletValue("accTypeDesc", account.getAdditionalProperties());
                if (accountName == null || accountName.equals("")) {
                    accountName = accounts.getAccountTypes().get(i).getDescription();
                }
            }
        }

        setTitle(accountName);

        TextView textAccountAmount = (TextView) findViewById(R.id.text_installment_value);
        textAccountAmount.setText(BankingUtils.findTripletValue("installment", account.getAdditionalProperties()));

        // All three start at 1 so a missing "total" never divides by zero; if both "total" and
        // "covered" are missing the progress reads 100%, and missing amounts display as a
        // formatted 1.
        Long one = Long.valueOf(1);
        Long total = one;
        Long covered = one;
        Long remaining = one;
        if (BankingUtils.findTripletValue("total", account.getAdditionalProperties()) != null &&
                BankingUtils.findTripletValue("total", account.getAdditionalProperties()).length() > 0){
            // Long.valueOf throws on anything but a plain integer, so these properties must hold
            // digits only, not formatted amounts.
            total = Long.valueOf(BankingUtils.findTripletValue("total", account.getAdditionalProperties()));
        }
        if (BankingUtils.findTripletValue("covered", account.getAdditionalProperties()) != null &&
                BankingUtils.findTripletValue("covered", account.getAdditionalProperties()).length() > 0)
        {
            covered = Long.valueOf(BankingUtils.findTripletValue("covered", account.getAdditionalProperties()));
        }
        if (BankingUtils.findTripletValue("remaining", account.getAdditionalProperties()) != null &&
                BankingUtils.findTripletValue("remaining", account.getAdditionalProperties()).length() > 0)
        {
            remaining = Long.valueOf(BankingUtils.findTripletValue("remaining", account.getAdditionalProperties()));
        }

        TextView textTotal = (TextView) findViewById(R.id.text_total);
        textTotal.setText(BankingUtils.formatAmount(total));

        TextView textRemaining = (TextView) findViewById(R.id.text_remaining);
        textRemaining.setText(BankingUtils.formatAmount(remaining));

        TextView textAccountNumber = (TextView) findViewById(R.id.text_acc_num);
        textAccountNumber.setText(account.getAccountNumber());

        ProgressBar progress = (ProgressBar) findViewById(R.id.progress_bar_account);
        // Multiplying by 1.0f forces float division: covered 2500 and total 10000 give 0.25 * 100
        // = 25, while integer division would give 0; the cast truncates, so 99.9 shows as 99.
        progress.setProgress((int) (((covered * 1.0f) / total) * 100));

        TextView tvProgress = (TextView) findViewById(R.id.tv_progress_horizontal);
        // Recomputed with the same formula so the label always matches the bar.
        tvProgress.setText((int) (((covered * 1.0f) / total) * 100) + "%");

        ArrayList<Triplet> triplets = account.getAdditionalProperties();
        for (int j = 0; j < triplets.size(); j++) {
            Triplet temp = triplets.get(j);
            if (temp.getName() == null || temp.getValue() == null) {
                continue;
            }
            // Rows need a non-null key, and "total", "covered" and "remaining" are left out
            // because they feed the summary views above; "installment" is not excluded and so
            // appears in the list too.
            if (temp.getKey() == null ||
                (temp.getKey().equals("total")) ||
                        (temp.getKey().equals("covered")) ||
                        (temp.getKey().equals("remaining"))) {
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
        // Returning true shows the menu; only the header background and up navigation are
        // configured.
        this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }
}
