/*
 * Lets the user pick one default account and saves that choice through a chain of executor
 * dialogs. onCreate shows GetDefaultAccountExecutor, and its result records the current default
 * and clears both lists. It then shows GetAccountsExecutor, whose result is cached in AppState and
 * filtered down to the accounts listed by the default-account result. The row whose number matches
 * the default starts out ticked. Tapping a row moves the tick and records that account number.
 * Save shows SetDefaultAccountExecutor with the recorded number, and its result shows a toast,
 * passes the number back when the screen was opened from an IPS payment, and closes the screen.
 */
package hr.telleza.android.jimba;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;

import hr.telleza.android.adapter.ItemAdapter;
import hr.telleza.android.adapter.LayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.BankingUtils;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetDefaultAccountResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetAccountsExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetDefaultAccountExecutor;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.SetDefaultAccountExecutor;

import java.util.ArrayList;

public class ActivitySetupIPSAccount extends SberbankActivityBase implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        GetAccountsExecutor.GetAccountsResultHandler,
        GetAccountsExecutor.GetAccountsErrorHandler,
        GetDefaultAccountExecutor.GetDefaultAccountErrorHandler,
        GetDefaultAccountExecutor.GetDefaultAccountResultHandler,
        SetDefaultAccountExecutor.ErrorHandler,
        SetDefaultAccountExecutor.ResultHandler {

    private ListView accountList;
    private ItemAdapter accountAdapter;
    /**
     * Kept in the same order as the adapter's rows, so a clicked row index can be used directly as
     * an index here.
     */
    private ArrayList<AccountEntry> accountItems = new ArrayList<AccountEntry>();
    private Button cancelButton;
    private Button saveButton;
    /**
     * Read from the "fromIPSPayment" intent extra; it decides whether onResult() sets a result for
     * the caller.
     */
    private boolean fromIpsPayment;
    private GetDefaultAccountResult defaultAccountResult;
    /**
     * Empty until the default-account result arrives; a Save tap before then sends the empty
     * string.
     */
    private String selectedAccountNumber = "";

    @Override
    public final void onResult() {
        Toast.makeText(this,
                getString(R.string.ips_account_set_up_successfully),
                Toast.LENGTH_SHORT).show();
        if (fromIpsPayment) {
            Intent returnIntent = new Intent();
            // The caller reads the chosen number under the "defaultAccount" key; without
            // fromIpsPayment no result is set.
            returnIntent.putExtra("defaultAccount", selectedAccountNumber);
            setResult(RESULT_OK, returnIntent);
        }
        finish();
    }

    @Override
    public final void onResult(GetAccounts accounts) {
        AppState.getInstance().setAccountsResponse(accounts);

        // The outer loop runs over the default result's list, so rows follow its order. For
        // example, with a list of [A1, B2], default "b2" and accounts B2, A1, C3, the rows are A1
        // unticked and then B2 ticked, and C3 is left out.
        for (int i = 0; i < defaultAccountResult.getAccounts().size(); i++) {
            for (int j = 0; j < AppState.getInstance().getAccountsResponse()
                    .getAccounts().size(); j++) {
                // Account numbers are compared ignoring case, both here and for the default flag.
                if (defaultAccountResult
                        .getAccounts()
                        .get(i)
                        .equalsIgnoreCase(
                                AppState.getInstance().getAccountsResponse()
                                        .getAccounts().get(j)
                                        .getAccountNumber())) {
                    accountItems
                            .add(new AccountEntry(
                                    AppState.getInstance()
                                            .getAccountsResponse()
                                            .getAccounts()
                                            .get(j)
                                            .getAccountNumber()
                                            .equalsIgnoreCase(
                                                    defaultAccountResult
                                                            .getDefaultAccount()),
                                    AppState.getInstance()
                                            .getAccountsResponse()
                                            .getAccounts().get(j)));

                    // The adapter row gets its own AccountEntry, separate from the one in
                    // accountItems. The first row click rebuilds the adapter from the accountItems
                    // objects.
                    accountAdapter.addItem(new AccountItem(new AccountEntry(
                            AppState.getInstance().getAccountsResponse()
                                    .getAccounts().get(j).getAccountNumber()
                                    .equalsIgnoreCase(defaultAccountResult
                                            .getDefaultAccount()), AppState
                                    .getInstance().getAccountsResponse()
                                    .getAccounts().get(j))));

                }
            }
        }
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onResult(GetDefaultAccountResult defaultAccountResult) {
        // Clearing both lists before loading the accounts keeps a repeated callback from adding
        // the rows twice.
        this.selectedAccountNumber = defaultAccountResult.getDefaultAccount();
        this.accountItems.clear();
        this.accountAdapter.clear();
        this.defaultAccountResult = defaultAccountResult;
        GetAccountsExecutor getAccountsExecutor = new GetAccountsExecutor();
        getAccountsExecutor.show(getSupportFragmentManager(),
                "GetDefaultAccountExecutor");
    }

    @Override
    public final boolean onError(
            SessionData.ServiceException serviceException) {
        return false;
    }

    @Override
    public final boolean onError() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the row picked last, or the original default if no row was picked, is sent to the
        // server.
        if (view.getId() == R.id.save_button) {
            SetDefaultAccountExecutor executor = new SetDefaultAccountExecutor();
            executor.setAccount(selectedAccountNumber);
            executor.show(getSupportFragmentManager(),
                    "SetDefaultAccountExecutor");
        } else if (view.getId() == R.id.cancel_button) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BankingUtils.shouldShowLogin(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_setup_isp_account_layout);

        setTitle(R.string.settings_ips_subtitle);

        accountList = (ListView) findViewById(R.id.list_accounts);

        cancelButton = (Button) findViewById(R.id.cancel_button);
        saveButton = (Button) findViewById(R.id.save_button);

        accountAdapter = new ItemAdapter(this);

        accountList.setAdapter(accountAdapter);
        accountList.setOnItemClickListener(this);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Defaults to false, so a result is returned only when the launching intent sets the
        // extra.
        fromIpsPayment = getIntent().getBooleanExtra("fromIPSPayment", false);

        GetDefaultAccountExecutor defaultAccountExecutor = new GetDefaultAccountExecutor();
        defaultAccountExecutor.show(getSupportFragmentManager(),
                "GetDefaultAccountExecutor");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.header));
        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.header));
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long arg3) {
        // For example, tapping index 1 of two rows ticks entry 1, unticks entry 0 and refills the
        // adapter from accountItems in the same order. This keeps row indices and list indices
        // aligned.
        selectedAccountNumber = accountItems.get(index).getAccount().getAccountNumber();
        accountAdapter.clear();
        for (int i = 0; i < accountItems.size(); i++) {
            if (index == i) {
                accountItems.get(index).setSelected(true);
            } else {
                accountItems.get(i).setSelected(false);
            }
            accountAdapter.addItem(new AccountItem(accountItems.get(i)));
        }
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Wraps one AccountEntry as an adapter row with its own layout and view holder.
     */
    public final class AccountItem extends LayoutItem {

        private AccountEntry item;
        private Context context;

        public AccountItem(AccountEntry item) {
            this.item = item;
        }

        @Override
        public final View getView(Context context, View view, ViewGroup parent) {
            this.context = context;
            return super.getView(context, view, parent);
        }

        @Override
        public final boolean isEnabled() {
            // Always true, so every row can be tapped.
            return true;
        }

        @Override
        protected final int getLayoutId() {
            return R.layout.setup_ips_account_list_item;
        }

        @Override
        protected final ViewHolder createHolder() {
            return new AccountViewHolder();
        }

        private final class AccountViewHolder implements ViewHolder {

            TextView nameView;
            TextView numberView;
            ImageView tickView;

            @Override
            public final void initViews(View itemView) {
                this.nameView = (TextView) itemView
                        .findViewById(R.id.text_account_name);
                this.numberView = (TextView) itemView
                        .findViewById(R.id.text_account_number);
                this.tickView = (ImageView) itemView
                        .findViewById(R.id.tick_imageview);
            }

            @Override
            public final void bind(LayoutItem item) {
                AccountItem accountItem = (AccountItem) item;

                // This text is replaced further down; the combined line built later is what the
                // row shows.
                this.nameView.setText(BankingUtils.getAccountTypeName(
                        accountItem.item.getAccount(),
                        AppState.getInstance().getAccountsResponse()));

                numberView.setText(accountItem.item.getAccount()
                        .getAccountNumber());

                String accountType = "";
                // The loop has no break, so if several type ids match, the last match's
                // description is used; with no match the type stays empty.
                for (int i = 0; i < AppState.getInstance()
                        .getAccountsResponse().getAccountTypes().size(); i++) {
                    if (AppState.getInstance().getAccountsResponse()
                            .getAccountTypes().get(i).getId() == AccountItem.this.item
                            .getAccount().getAccountTypeId()) {
                        accountType = AppState.getInstance()
                                .getAccountsResponse().getAccountTypes().get(i)
                                .getDescription();
                    }
                }
                // Reads the "availableAmount" property of the account.
                String amount = BankingUtils.findTripletValue(
                        "availableAmount", AccountItem.this.item.getAccount()
                                .getAdditionalProperties());

                // Stays empty when there is no OwnerName property, so the owner line is left blank.
                String nameOfOwner = "";
                for (int i = 0; i < AccountItem.this.item.getAccount()
                        .getAdditionalProperties().size(); i++) {
                    if (AccountItem.this.item.getAccount().getAdditionalProperties()
                            .get(i).getName().equals("OwnerName")) {
                        nameOfOwner = AccountItem.this.item.getAccount()
                                .getAdditionalProperties().get(i).getValue();
                        break;
                    }
                }

                // The final row text reads type, amount in parentheses and account number, then
                // the owner's name on a second line.
                this.nameView.setText(accountType + " (" + amount + ") "
                        + AccountItem.this.item.getAccount().getAccountNumber() + " \n"
                        + nameOfOwner);

                if (((AccountItem) item).item.isSelected()) {
                    this.tickView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the tick's space in the layout, so unticked rows line up
                    // with the ticked one.
                    this.tickView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
